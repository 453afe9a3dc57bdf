// Stand-in for ExoPlayer's MediaCodecTrackRenderer, the base of its audio renderer here: holds the
// sample source and the renderer's CodecCounters; DecoderInitializationException is the
// renderer's error.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /** A renderer's error while setting up its decoder. */
    public static class DecoderInitializationException extends Exception {
    }

    public final CodecCounters codecCounters;
    private final ExtractorSampleSource sampleSource;

    MediaCodecTrackRenderer(ExtractorSampleSource sampleSource, CodecCounters codecCounters) {
        this.sampleSource = sampleSource;
        this.codecCounters = codecCounters;
    }

    @Override
    ExtractorSampleSource source() {
        return sampleSource;
    }
}
