// Stand-in for ExoPlayer's DefaultUriDataSource: holds the context used to open content Uris.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public final class DefaultUriDataSource {
    private final Context context;

    public DefaultUriDataSource(Context context, BandwidthMeter transferListener, String userAgent) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
