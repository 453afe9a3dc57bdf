/*
 * Wraps an ExoPlayer with three renderer slots and tracks its own renderer-build state next to the
 * player's. prepare() cancels any pending build, sets state 2, notifies listeners and asks the
 * BuilderCallback for renderers. The callback returns them through onRenderersBuilt, which fills
 * empty slots, sends the surface to slot 0 and prepares the player. ExoPlayer state callbacks
 * funnel into updateState, which notifies PlayerListeners only when playWhenReady or the derived
 * playback state changes, while decoder and error events go to single optional listeners.
 */
package bravetor.moviemaker.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages the state of the player.
 */
public class VideoPlayer implements ExoPlayer.Listener, BandwidthMeter.EventListener,
        MediaCodecAudioTrackRenderer.EventListener, MediaCodecVideoTrackRenderer.EventListener {
    /**
     * A listener for changes to the state of the player.
     */
    public interface PlayerListener {

        /**
         * Receives the video dimensions reported by the video renderer.
         *
         * @param width The width of the video.
         * @param height The height of the video.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio);

        void onError(Exception e);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    /**
     * A builder for {@link TrackRenderer}s to be used by the player.
     */
    public interface BuilderCallback {

        /**
         * Builds renderers for the player.
         *
         * @param player The {@link VideoPlayer} for which renderers should be built.
         */
        void buildRenderers(VideoPlayer player);

        /**
         * Called if an in progress request is canceled.
         */
        void cancel();
    }

    /**
     * A listener for playback errors.
     */
    public interface ErrorListener {

        void onAudioTrackError(AudioTrack.WriteException e);

        public void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        /**
         * See {@link MediaCodec.CryptoException}.
         */
        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

    }

    /**
     * A listener for decoder events.
     */
    public interface DecoderListener {
        /**
         * 解码初始化完成时，执行。
         */
        public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

        public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

        public void onDroppedFrames(int count, long elapsedMs);

    }

    /**
     * 视频渲染器，接收Surface。
     */
    private TrackRenderer videoRenderer;

    private final ExoPlayer player;

    private final PlayerControl playerControl;

    /**
     * Copy-on-write, so a listener added during a notification is not seen until the next one.
     */
    private final CopyOnWriteArrayList<PlayerListener> listeners;

    private CodecCounters codecCounters;
    /**
     * 解码器回调接口
     */
    private DecoderListener decoderListener;
    /**
     * 错误信息反馈接口
     */
    private ErrorListener errorListener;

    private DrmSessionManager drmSession;

    /**
     * Holds the last state reported to listeners, which updateState uses to suppress repeats.
     */
    private int playbackState;

    /**
     * Set to 2 by prepare(), to 3 once renderers are handed to the player, and to 1 by stop() or a
     * player error.
     */
    private int rendererState;

    private boolean playWhenReady;

    private Handler handler;

    /**
     * Kept so it can be sent again to each newly built video renderer.
     */
    private Surface surface;

    private BandwidthMeter bandwidthMeter;

    private BuilderCallback builderCallback;

    public VideoPlayer(BuilderCallback builderCallback) {
        this.builderCallback = builderCallback;
        // Three renderer slots, plus the minimum buffer and rebuffer durations in milliseconds.
        player = ExoPlayer.Factory.newInstance(3, 1000, 5000);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        // The Handler binds to the constructing thread's Looper; the renderers post their events
        // through it.
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<>();
        playbackState = 1;
        rendererState = 1;

        // Track index -1 disables renderer slot 2, so its DummyTrackRenderer never plays.
        player.setSelectedTrack(2, -1);

    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    /**
     * Does nothing until renderers exist; the blocking form waits for the playback thread to apply
     * the surface.
     */
    private void sendSurfaceMessage(boolean blockingSurfaceMessage) {
        if (videoRenderer == null) {
            return;
        }
        if (blockingSurfaceMessage) {
            player.blockingSendMessage(videoRenderer, 1, surface);
        } else {
            player.sendMessage(videoRenderer, 1, surface);
        }
    }

    // Internal methods.

    private void updateState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        // Compares against the cached pair first, so duplicate ExoPlayer callbacks reach no
        // listener; the cache is updated only after all listeners have run.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            for (PlayerListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Relays the video renderer's size report to every PlayerListener unchanged.
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        // Decoder and audio errors go only to errorListener and are dropped when it is null; only
        // onPlayerError reaches PlayerListeners.
        if (errorListener != null) {
            errorListener.onAudioTrackError(e);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady,
                                                  int playbackState) {
        // The arguments are ignored: updateState rereads playWhenReady and derives the state
        // through getPlaybackState.
        updateState();
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Do nothing.
    }

    /**
     * renderers must have at least 3 slots. Null slots are replaced with new DummyTrackRenderer instances, so no
     * entry handed to player is null.
     */
    void onRenderersBuilt(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        // Normalize the results.
        for (int i = 0; i < 3; i++) {
            // Slots 0 to 2 must exist, so an array shorter than 3 throws here.
            if (renderers[i] == null) {
                renderers[i] = new DummyTrackRenderer();
            }
        }

        videoRenderer = renderers[0];
        // The audio source is slot 0 if it is a MediaCodecTrackRenderer, otherwise slot 1 if it is
        // one, otherwise null.
        MediaCodecTrackRenderer codecRenderer = videoRenderer instanceof MediaCodecTrackRenderer
                ? (MediaCodecTrackRenderer) videoRenderer
                : renderers[1] instanceof MediaCodecTrackRenderer ? (MediaCodecTrackRenderer) renderers[1] : null;
        // With PlayerBuilder's array, slot 0 is a MediaCodecVideoTrackRenderer, so the video
        // decoder's counters are the ones kept.
        this.codecCounters = codecRenderer != null ? codecRenderer.codecCounters : null;
        this.bandwidthMeter = bandwidthMeter;

        // Pushes a surface that was set before the renderers existed to the new video renderer.
        sendSurfaceMessage(false);

        player.prepare(renderers);
        // rendererState 3 is what lets the next prepare() release this player.
        rendererState = 3;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        if (decoderListener != null) {
            decoderListener.onDroppedFrames(count, elapsedMs);
        }
    }

    @Override
    public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // 解码初始化完成时
        if (decoderListener != null) {
            decoderListener.onDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        if (decoderListener != null) {
            decoderListener.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
        }
    }

    /**
     * 设置Surface，用以显示视频帧。
     */
    public void setSurface(Surface surface) {
        // Stored even when no renderer exists yet; onRenderersBuilt sends it later.
        this.surface = surface;
        sendSurfaceMessage(false);
    }

    /**
     * 添加一个播放事件监听器
     */
    public void addListener(PlayerListener listener){
        listeners.add(listener);
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e){
        if (errorListener != null) {
            errorListener.onAudioTrackInitializationError(e);
        }
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        if (errorListener != null) {
            errorListener.onCryptoError(e);
        }
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        if (errorListener != null) {
            errorListener.onDecoderInitializationError(e);
        }
    }

    @Override
    public void onDrawnToSurface(Surface surface) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Reset to 1 so that getPlaybackState passes the player's own state through after an
        // error.
        rendererState = 1;
        for (PlayerListener listener : listeners) {
            listener.onError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        // Passed straight to ExoPlayer; listeners hear nothing until the player reports a state
        // change.
        player.seekTo(positionMs);
    }

    public void stop() {
        // Cancels any pending build and resets rendererState, so the next prepare() will not call
        // player.release().
        builderCallback.cancel();
        rendererState = 1;
        surface = null;
        player.stop();
    }



    /**
     * The previous player.release() runs only when renderers were built. State 2 is then announced and
     * the renderers are built again. If buildRenderers calls onRenderersBuilt before returning, rendererState is
     * 3 when this returns.
     */
    public void prepare() {
        if (rendererState == 3) {
            player.release();
        }
        // Cancel runs even when no build is pending; with PlayerBuilder it does nothing.
        builderCallback.cancel();
        drmSession = null;
        // Cleared so that a surface set before the new renderers arrive is only stored, not sent
        // to an old renderer.
        videoRenderer = null;
        rendererState = 2;
        // Listeners hear state 2 here, before buildRenderers runs, because getPlaybackState
        // returns early on rendererState 2.
        updateState();
        builderCallback.buildRenderers(this);
    }

    // Getters

    /**
     * 获取当前的播放状态
     */
    public int getPlaybackState() {
        // While renderers are being built, the player's own state is ignored; after a stop or an
        // error (rendererState 1), the player's value is returned unchanged.
        if (rendererState == 2) {
            return 2;
        }
        int playerState = player.getPlaybackState();
        if (rendererState == 3 && playerState == 1) {
            // Renderers are built but the player still reports state 1; report 2 instead.
            return 2;
        }
        return playerState;
    }

    /**
     * 当前的播放位置
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * 总时长
     */
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * 创建播放器时所在线程的Handler
     */
    Handler getHandler() {
        // Package-private: PlayerBuilder uses it as the event handler for the renderers it
        // creates.
        return handler;
    }

}
