// Stand-in for ExoPlayer's DefaultAllocator: made with its allocation size; nothing is buffered
// here.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
