// Stand-in for ExoPlayer's MediaCodecTrackRenderer, the base of its audio renderer here: holds the
// sample source and the renderer's CodecCounters; DecoderInitializationException is the
// renderer's error; EventListener holds the decoder events both renderers' listeners share.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /** A renderer's error while setting up its decoder. */
    public static class DecoderInitializationException extends Exception {
    }

    /** Listener for decoder events. */
    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);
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
