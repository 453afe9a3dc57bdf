// Stand-in for the video player's data source (its shortened name f.k): holds the context used to
// open content Uris.
package com.google.android.a.f;

import android.content.Context;

public final class k {
    private final Context context;

    public k(Context context, d transferListener, String userAgent) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
