// Stand-in for the ffmpeg runner's load handler (its shortened name k): a() is called on the main
// thread when no working ffmpeg program is found.
package com.github.hiteshsondhi88.libffmpeg;

public interface k {

    void a();
}
