// Stand-in for the video player's extractor sample source (its shortened name d.g): holds the
// media Uri and how it is read; the player reads the media's length from that Uri.
package com.google.android.a.d;

import android.net.Uri;

import com.google.android.a.f.h;
import com.google.android.a.f.k;

public final class g {
    private final Uri uri;
    private final k dataSource;

    public g(Uri uri, k dataSource, h allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    public Uri getUri() {
        return uri;
    }

    public k getDataSource() {
        return dataSource;
    }
}
