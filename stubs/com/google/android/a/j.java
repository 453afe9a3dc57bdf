// Stand-in for the video player's audio renderer (its shortened name j) and its listener j.a:
// a k on the sample source; it decodes nothing and reports no events.
package com.google.android.a;

import android.os.Handler;

import com.google.android.a.d.g;

public class j extends k {

    /** Listener for audio events. */
    public interface a {
        void a(com.google.android.a.a.b.e e);

        void a(k.a e);
    }

    public j(g source, com.google.android.a.b.a drmSessionManager, boolean playClearSamplesWithoutKeys,
             Handler eventHandler, a eventListener, com.google.android.a.a.a audioCapabilities) {
        super(source, new a_2(audioCapabilities));
    }
}
