// Stand-in for the video player's buffer allocator (its shortened name f.h): made with its
// allocation size; nothing is buffered here.
package com.google.android.a.f;

public final class h {

    public h(int individualAllocationSize) {
    }
}
