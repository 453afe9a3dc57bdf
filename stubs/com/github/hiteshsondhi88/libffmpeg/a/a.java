// Stand-in for the ffmpeg runner's "command already running" exception (its shortened name a.a):
// thrown by e.a(String[], d) while an earlier command has not finished.
package com.github.hiteshsondhi88.libffmpeg.a;

public class a extends Exception {

    public a(String message) {
        super(message);
    }
}
