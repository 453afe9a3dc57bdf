// Stand-in for the video player's default bandwidth meter (its shortened name f.i): made with a
// handler and listener, which it never calls, as nothing is transferred here.
package com.google.android.a.f;

import android.os.Handler;

public final class i implements d {

    public i(Handler eventHandler, d.a eventListener) {
    }
}
