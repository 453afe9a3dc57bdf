// Stand-in for the Google ad network's interstitial ad (its shortened name h): no ad network here,
// so it never fills: a(request) (load) ends in the listener's a(ERROR_CODE_NO_FILL) on the main
// thread, a() (is loaded) is false and b() (show) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private a_2 listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        final a_2 current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.a(c_2.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean a() {
        return false;
    }

    /** Would show the loaded ad; none ever loads here, so nothing is shown. */
    public void b() {
    }
}
