// Stand-in for the video player's bandwidth meter type (its shortened name f.d) and its listener
// f.d.a.
package com.google.android.a.f;

public interface d {

    /** Listener for bandwidth samples. */
    interface a {
        void a(int elapsedMs, long bytes, long bitrate);
    }
}
