// Stand-in for the ffmpeg runner's "not supported" exception (its shortened name a.b): thrown by
// e.a(k) when this platform cannot run an ffmpeg program at all (no POSIX-style system to start it
// on); a missing ffmpeg on a supported platform is reported to the load handler instead.
package com.github.hiteshsondhi88.libffmpeg.a;

public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
