// Stand-in for the Google ad network's interstitial ad: no ad network here, so it never fills:
// loadAd(request) ends in the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread,
// isLoaded() is false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdListener current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Would show the loaded ad; none ever loads here, so nothing is shown. */
    public void show() {
    }
}
