// Stand-in for the video player (its shortened name f_2), with its factory b and listener c.
// No decoding: prepare reads the media's real length with MediaMetadataRetriever, reports states
// 2 (preparing) then 4 (ready) on the player's handler, lets the position follow the clock while
// playWhenReady is true and reports 5 (ended) at the end of the media.
package com.google.android.a;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.a.d.g;

import java.util.concurrent.CopyOnWriteArrayList;

public final class f_2 {

    /** Listener for the player's state. */
    public interface c {
        void a(boolean playWhenReady, int playbackState);

        void h();

        void a(e_2 error);
    }

    /** Factory for players. */
    public static final class b {
        public static f_2 a(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new f_2();
        }
    }

    private final Handler handler;
    private final CopyOnWriteArrayList<c> listeners = new CopyOnWriteArrayList<>();
    private u[] renderers;
    private int state = 1;
    private boolean playWhenReady;
    private long durationMs = -1;
    private long positionMs;
    private long clockBaseMs;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (f_2.this.f() >= durationMs) {
                positionMs = durationMs;
                setState(5);
            } else {
                scheduleEnd();
            }
        }
    };

    private f_2() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void a(c listener) {
        listeners.add(listener);
    }

    /** Selects a track of a renderer (-1 disables it); the stand-in does not keep the choice. */
    public void a(int rendererIndex, int trackIndex) {
    }

    /** Prepares the media the renderers read: state 2, then 4 once its length is known. */
    public void a(u[] renderers) {
        this.renderers = renderers;
        handler.removeCallbacksAndMessages(null);
        durationMs = -1;
        setState(2);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepareMedia();
            }
        });
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = f();
        clockBaseMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (c listener : listeners) {
            listener.a(playWhenReady, state);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (c listener : listeners) {
                    listener.h();
                }
            }
        });
    }

    public boolean b() {
        return playWhenReady;
    }

    public int a() {
        return state;
    }

    public void a(long positionMs) {
        this.positionMs = durationMs >= 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        clockBaseMs = SystemClock.elapsedRealtime();
        if (state == 5 && this.positionMs < durationMs) {
            setState(4);
        }
        scheduleEnd();
    }

    /** Sends a message to a renderer on the player's handler. */
    public void a(final u renderer, final int what, final Object message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderer.handleMessage(what, message);
            }
        });
    }

    /** Sends a message to a renderer and returns once it has been handled. */
    public void b(u renderer, int what, Object message) {
        renderer.handleMessage(what, message);
    }

    public void d() {
        handler.removeCallbacks(endCheck);
        setState(1);
    }

    public void c() {
        positionMs = f();
        handler.removeCallbacksAndMessages(null);
        renderers = null;
        state = 1;
        listeners.clear();
    }

    public long e() {
        return durationMs;
    }

    public long f() {
        long position = positionMs;
        if (playWhenReady && state == 4) {
            position += SystemClock.elapsedRealtime() - clockBaseMs;
        }
        return durationMs >= 0 ? Math.min(position, durationMs) : position;
    }

    private void prepareMedia() {
        if (state != 2 || renderers == null) {
            return;
        }
        g source = null;
        for (u renderer : renderers) {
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
            for (u renderer : renderers) {
                if (renderer != null) {
                    renderer.onPrepared(retriever);
                }
            }
            durationMs = Long.parseLong(duration);
        } catch (Exception e) {
            setState(1);
            for (c listener : listeners) {
                listener.a(new e_2(e));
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
            handler.postDelayed(endCheck, Math.max(0, durationMs - f()));
        }
    }

    /** Changes the state and tells the listeners on the player's handler. */
    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        if (state == 4 && newState != 4) {
            positionMs = f();
        }
        state = newState;
        clockBaseMs = SystemClock.elapsedRealtime();
        final boolean ready = playWhenReady;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (c listener : listeners) {
                    listener.a(ready, newState);
                }
            }
        });
    }
}
