// Stand-in for the video player's default bandwidth meter (its shortened name f.i): holds its
// handler and listener.
package com.google.android.a.f;

import android.os.Handler;

public final class i implements d {
    private final Handler eventHandler;
    private final d.a eventListener;

    public i(Handler eventHandler, d.a eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
