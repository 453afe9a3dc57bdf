// Stand-in for ExoPlayer's MediaCodecVideoTrackRenderer and its EventListener: a holder of its
// arguments; it decodes nothing, but reports the video's real size (read from the file's
// metadata) to its listener.
package com.google.android.exoplayer;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

    /** Listener for video events. */
    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDroppedFrames(int count, long elapsedMs);

        void onDrawnToSurface(Surface surface);
    }

    private final ExtractorSampleSource sampleSource;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public MediaCodecVideoTrackRenderer(ExtractorSampleSource source, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
             int videoScalingMode, long allowedJoiningTimeMs, Object frameReleaseTimeHelper, Handler eventHandler,
             EventListener eventListener, int maxDroppedFrameCountToNotify) {
        this.sampleSource = source;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    ExtractorSampleSource source() {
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
                // The pixel aspect ratio is fixed at 1 here, where the real renderer passes the
                // stream's own; no other video events are ever sent by this stub.
                eventListener.onVideoSizeChanged(w, h, r, 1f);
            }
        });
    }
}
