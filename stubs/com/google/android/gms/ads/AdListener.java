// Stand-in for the Google ad network's ad listener: onAdClosed, onAdFailedToLoad(errorCode),
// onAdOpened and onAdLoaded. Each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
