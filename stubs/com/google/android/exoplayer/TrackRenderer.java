// Stand-in for ExoPlayer's TrackRenderer: a holder of the sample source it reads and of the
// messages the player sends it; it renders nothing.
package com.google.android.exoplayer;

import android.media.MediaMetadataRetriever;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class TrackRenderer {

    /** The sample source this renderer reads, or null. */
    ExtractorSampleSource source() {
        return null;
    }

    /** Handles a message sent through the player (1: the output surface). */
    void handleMessage(int what, Object message) {
    }

    /** Called on the player's handler once the media's metadata has been read. */
    void onPrepared(MediaMetadataRetriever retriever) {
    }
}
