// Stand-in for the video player's playback error (its shortened name e_2).
package com.google.android.a;

public class e_2 extends Exception {
    public e_2(Throwable cause) {
        super(cause);
    }
}
