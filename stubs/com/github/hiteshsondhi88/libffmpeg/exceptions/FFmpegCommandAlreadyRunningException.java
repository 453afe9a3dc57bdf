// Stand-in for the ffmpeg runner's "command already running" exception: thrown by
// FFmpeg.execute while an earlier command has not finished.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
