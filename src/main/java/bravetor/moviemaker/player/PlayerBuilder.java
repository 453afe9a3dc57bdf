/*
 * Builds the playback pipeline for one URI when VideoPlayer asks for it. One extractor sample
 * source reads through a URI data source and feeds a video and an audio MediaCodec renderer, and
 * both report their events to the VideoPlayer on its handler. The renderers are handed back
 * synchronously through onRenderersBuilt, so no build is left pending and cancel has nothing to
 * stop.
 */
package bravetor.moviemaker.player;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.TrackRenderer;

/**
 * A {@link VideoPlayer.BuilderCallback} that builds renderers for playback.
 */
public class PlayerBuilder implements VideoPlayer.BuilderCallback {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public PlayerBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Handler mainHandler = player.getHandler();
        // The allocator hands out 64 KiB segments, so the 16 MiB buffer below equals 256 of them.
        DefaultAllocator allocator = new DefaultAllocator(65536);

        // Build the video and audio renderers.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, null);

        // Both renderers below read their tracks from this one source.
        ExtractorSampleSource extractorSampleSource = new ExtractorSampleSource(uri,
                new DefaultUriDataSource(context, bandwidthMeter, userAgent), allocator, 16 * 1024 * 1024);

        // 视频解码渲染器
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(extractorSampleSource, null,
                true, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, null, mainHandler, player, 50);

        // 音频解码渲染器
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(extractorSampleSource, null, true,
                mainHandler, player, AudioCapabilities.getCapabilities(context));


        // Slot 2 stays null here; onRenderersBuilt fills it with a DummyTrackRenderer, matching
        // the three-slot player and its disabled third track.
        TrackRenderer[] renderers = new TrackRenderer[3];
        renderers[0] = videoRenderer;
        renderers[1] = audioRenderer;
        player.onRenderersBuilt(renderers, bandwidthMeter);


    }

    @Override
    public void cancel() {
        // Do nothing.
    }

}
