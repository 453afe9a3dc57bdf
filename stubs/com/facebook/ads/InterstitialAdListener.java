// Stand-in for the Facebook ad network's interstitial listener (plain name): onError(ad, error)
// load failed, a(ad) loaded, b(ad) clicked, c(ad) impression, d(ad) shown, e(ad) dismissed.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
