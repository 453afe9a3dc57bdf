// Stand-in for the Facebook ad network's interstitial ad (its shortened name g): no ad network here,
// so it never fills: a() (load) ends in the listener's error callback on the main thread, b()
// (is loaded) is false and c() (show) shows nothing and says so.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private h listener;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    public void a() {
        final h current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.a(g.this, AdError.NO_FILL);
            }
        });
    }

    public boolean b() {
        return false;
    }

    /** Shows the ad if one is loaded, which never happens here; returns whether it was shown. */
    public boolean c() {
        return b();
    }
}
