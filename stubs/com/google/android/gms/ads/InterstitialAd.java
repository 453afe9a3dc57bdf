// Stand-in for the Google ad network's interstitial ad (plain name): an h under the plain method names.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends h {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
