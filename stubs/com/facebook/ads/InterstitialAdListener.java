// Stand-in for the Facebook ad network's interstitial listener: an AdListener, plus
// onInterstitialDisplayed and onInterstitialDismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
