// Stand-in for the video player's audio output (its shortened name a_2): holds the audio
// capabilities it was made for; it plays nothing.
package com.google.android.a;

public class a_2 {
    private final com.google.android.a.a.a capabilities;

    public a_2(com.google.android.a.a.a capabilities) {
        this.capabilities = capabilities;
    }

    public com.google.android.a.a.a getCapabilities() {
        return capabilities;
    }
}
