// Stand-in for the Facebook ad network's interstitial ad: no ad network here, so it never fills:
// loadAd() ends in the listener's onError on the main thread, isAdLoaded() is false and show()
// shows nothing and says so.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final InterstitialAdListener current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onError(InterstitialAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded, which never happens here; returns whether it was shown. */
    public boolean show() {
        return isAdLoaded();
    }
}
