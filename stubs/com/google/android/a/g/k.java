// Stand-in for the video player's helper that the app asks whether playback runs and tells to
// pause (its shortened name g.k).
package com.google.android.a.g;

import com.google.android.a.f_2;

public final class k {
    private final f_2 player;

    public k(f_2 player) {
        this.player = player;
    }

    /** True while the player wants to play and has not stopped or ended. */
    public boolean isPlaying() {
        int state = player.a();
        return player.b() && state != 1 && state != 5;
    }

    public void pause() {
        player.a(false);
    }
}
