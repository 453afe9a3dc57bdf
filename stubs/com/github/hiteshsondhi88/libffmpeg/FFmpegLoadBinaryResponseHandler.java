// Stand-in for the ffmpeg runner's load handler: onFailure() is called on the main thread when no
// working ffmpeg program is found.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {

    void onFailure();
}
