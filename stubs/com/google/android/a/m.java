// Stand-in for the video player's video renderer (its shortened name m) and its listener m.a:
// a holder of its arguments; it decodes nothing, but reports the
// video's real size (read from the file's metadata) to its listener.
package com.google.android.a;

import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.Surface;

import com.google.android.a.d.g;

public class m extends u {

    /** Listener for video events. */
    public interface a {
        void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void a(int count, long elapsedMs);

        void a(String decoderName, long initializedTimestampMs, long initializationDurationMs);

        void a(com.google.android.a.a.b.c e);

        void a(MediaCodec.CryptoException e);

        void b(Surface surface);
    }

    private final g sampleSource;
    private final Handler eventHandler;
    private final a eventListener;

    public m(g source, com.google.android.a.b.a drmSessionManager, boolean playClearSamplesWithoutKeys,
             int videoScalingMode, long allowedJoiningTimeMs, Object unused, Handler eventHandler,
             a eventListener, int maxDroppedFrameCountToNotify) {
        this.sampleSource = source;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    g source() {
        return sampleSource;
    }

    @Override
    void onPrepared(MediaMetadataRetriever retriever) {
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (width == null || height == null || eventListener == null || eventHandler == null) {
            return;
        }
        final int w = Integer.parseInt(width);
        final int h = Integer.parseInt(height);
        final int r = rotation != null ? Integer.parseInt(rotation) : 0;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.a(w, h, r, 1f);
            }
        });
    }
}
