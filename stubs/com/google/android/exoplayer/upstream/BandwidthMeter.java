// Stand-in for ExoPlayer's BandwidthMeter type and its EventListener.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter {

    /** Listener for bandwidth samples. */
    interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }
}
