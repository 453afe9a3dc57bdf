// Stand-in for the base of the video player's audio renderer (its shortened name k): holds the
// sample source and the audio output a; k.a is the renderer's error.
package com.google.android.a;

import com.google.android.a.d.g;

public abstract class k extends u {

    /** A renderer's error while reading its source. */
    public static class a extends Exception {
    }

    public final a_2 a;
    private final g sampleSource;

    k(g sampleSource, a_2 output) {
        this.sampleSource = sampleSource;
        this.a = output;
    }

    @Override
    g source() {
        return sampleSource;
    }
}
