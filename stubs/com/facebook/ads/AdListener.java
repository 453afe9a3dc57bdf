// Stand-in for the Facebook ad network's ad listener: onError when loading failed, onAdLoaded,
// onAdClicked and onLoggingImpression.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
