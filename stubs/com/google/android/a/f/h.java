// Stand-in for the video player's buffer allocator (its shortened name f.h): holds its
// allocation size.
package com.google.android.a.f;

public final class h {
    private final int individualAllocationSize;

    public h(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
