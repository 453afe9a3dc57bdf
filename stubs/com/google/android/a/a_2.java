// Stand-in for the video player's audio output (its shortened name a_2), made for the audio
// capabilities given; it plays nothing.
package com.google.android.a;

public class a_2 {

    public a_2(com.google.android.a.a.a capabilities) {
    }
}
