// Stand-in for ExoPlayer's PlayerControl, which the app asks whether playback runs and tells to
// pause.
package com.google.android.exoplayer.util;

import com.google.android.exoplayer.ExoPlayer;

public final class PlayerControl {
    private final ExoPlayer player;

    public PlayerControl(ExoPlayer player) {
        this.player = player;
    }

    /** True while the player wants to play and has not stopped or ended. */
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return player.getPlayWhenReady() && state != 1 && state != 5;
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
