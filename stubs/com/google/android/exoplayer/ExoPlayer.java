// Stand-in for ExoPlayer (r1), with its Factory and Listener.
// No decoding: prepare reads the media's real length with MediaMetadataRetriever, reports states
// 2 (preparing) then 4 (ready) on the player's handler, lets the position follow the clock while
// playWhenReady is true and reports 5 (ended) at the end of the media.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayer {

    /** Listener for the player's state. */
    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /** Factory for players. */
    public static final class Factory {
        /**
         * All three arguments are ignored here, unlike ExoPlayer, which sizes its renderer array
         * by rendererCount and uses the buffer durations to decide when playback may start or
         * resume.
         */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer();
        }
    }

    private final Handler handler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private TrackRenderer[] renderers;
    private int state = 1;
    private boolean playWhenReady;
    private long durationMs = -1;
    private long positionMs;
    private long clockBaseMs;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (ExoPlayer.this.getCurrentPosition() >= durationMs) {
                positionMs = durationMs;
                setState(5);
            } else {
                scheduleEnd();
            }
        }
    };

    private ExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Selects a track of a renderer (-1 disables it); the stand-in does not keep the choice. */
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
    }

    /** Prepares the media the renderers read: state 2, then 4 once its length is known. */
    public void prepare(TrackRenderer[] renderers) {
        this.renderers = renderers;
        handler.removeCallbacksAndMessages(null);
        durationMs = -1;
        setState(2);
        // The media's length is read on the looper of the thread that built the player, often the
        // main thread, whereas ExoPlayer prepares on its own playback thread and never blocks this
        // one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepareMedia();
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        this.positionMs = durationMs >= 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        if (state == 5 && this.positionMs < durationMs) {
            setState(4);
        }
        scheduleEnd();
    }

    /** Sends a message to a renderer on the player's handler. */
    public void sendMessage(final TrackRenderer renderer, final int what, final Object message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.handleMessage(what, message);
            }
        });
    }

    /** Sends a message to a renderer and returns once it has been handled. */
    public void blockingSendMessage(TrackRenderer renderer, int what, Object message) {
        // The renderer handles the message at once on the calling thread, whereas ExoPlayer hands
        // it to its playback thread and blocks the caller until it has been delivered there.
        renderer.handleMessage(what, message);
    }

    public void stop() {
        handler.removeCallbacks(endCheck);
        setState(1);
    }

    public void release() {
        positionMs = getCurrentPosition();
        handler.removeCallbacksAndMessages(null);
        renderers = null;
        state = 1;
        listeners.clear();
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        // The position follows the clock from clockBaseMs only while ready and playing; this stub
        // never enters state 3 (buffering), which ExoPlayer reports while it waits for data.
        if (playWhenReady && state == 4) {
            position += SystemClock.elapsedRealtime() - clockBaseMs;
        }
        return durationMs >= 0 ? Math.min(position, durationMs) : position;
    }

    private void prepareMedia() {
        if (state != 2 || renderers == null) {
            return;
        }
        ExtractorSampleSource source = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source() != null) {
                source = renderer.source();
                break;
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source == null) {
                throw new IllegalStateException("No media source");
            }
            Uri uri = source.getUri();
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                Context context = source.getDataSource().getContext();
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null || Long.parseLong(duration) <= 0) {
                throw new IllegalStateException("No length in " + uri);
            }
            for (TrackRenderer renderer : renderers) {
                if (renderer != null) {
                    renderer.onPrepared(retriever);
                }
            }
            durationMs = Long.parseLong(duration);
        } catch (Exception e) {
            setState(1);
            for (Listener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException(e));
            }
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to release.
            }
        }
        positionMs = Math.min(positionMs, durationMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        setState(4);
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (playWhenReady && state == 4) {
            handler.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    /** Changes the state and tells the listeners on the player's handler. */
    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        if (state == 4 && newState != 4) {
            positionMs = getCurrentPosition();
        }
        state = newState;
        clockBaseMs = SystemClock.elapsedRealtime();
        final boolean ready = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(ready, newState);
                }
            }
        });
    }
}
