// Stand-in for the Facebook ad network's interstitial ad (plain name): a g whose listener takes the
// plain names.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends g {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(final InterstitialAdListener listener) {
        a(listener == null ? null : new h() {
            @Override
            public void a(a_2 ad, c error) {
                listener.onError((Ad) ad, (AdError) error);
            }

            @Override
            public void a(a_2 ad) {
                listener.a((Ad) ad);
            }

            @Override
            public void b(a_2 ad) {
                listener.b((Ad) ad);
            }

            @Override
            public void c(a_2 ad) {
                listener.c((Ad) ad);
            }

            @Override
            public void d(a_2 ad) {
                listener.d((Ad) ad);
            }

            @Override
            public void e(a_2 ad) {
                listener.e((Ad) ad);
            }
        });
    }
}
