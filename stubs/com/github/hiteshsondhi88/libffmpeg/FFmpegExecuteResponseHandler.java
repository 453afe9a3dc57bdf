// Stand-in for the ffmpeg runner's command handler, all called on the main thread in this order:
// onStart(), onProgress(line) for each output line, then onSuccess(output) on exit code 0 or
// onFailure(output) otherwise (output is every line, joined by newlines), and onFinish().
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {

    void onStart();

    void onProgress(String line);

    void onSuccess(String output);

    void onFailure(String output);

    void onFinish();
}
