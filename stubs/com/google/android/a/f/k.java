// Stand-in for the video player's data source (its shortened name f.k): holds the context used to
// open content Uris, the transfer listener and the user agent.
package com.google.android.a.f;

import android.content.Context;

public final class k {
    private final Context context;
    private final d transferListener;
    private final String userAgent;

    public k(Context context, d transferListener, String userAgent) {
        this.context = context;
        this.transferListener = transferListener;
        this.userAgent = userAgent;
    }

    public Context getContext() {
        return context;
    }
}
