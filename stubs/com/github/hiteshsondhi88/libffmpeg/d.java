// Stand-in for the ffmpeg runner's command handler (its shortened name d), all called on the main
// thread in this order: b_() start, c(line) for each output line, then b(output) on exit code 0 or
// a(output) otherwise (output is every line, joined by newlines), and b() finish.
package com.github.hiteshsondhi88.libffmpeg;

public interface d {

    void b_();

    void c(String line);

    void b(String output);

    void a(String output);

    void b();
}
