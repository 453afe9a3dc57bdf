// Stand-in for the ffmpeg runner's "not supported" exception: thrown by FFmpeg.loadBinary when this
// platform cannot run an ffmpeg program at all (no POSIX-style system to start it on); a missing
// ffmpeg on a supported platform is reported to the load handler instead.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
