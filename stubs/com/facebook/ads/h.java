// Stand-in for the Facebook ad network's interstitial listener (its shortened name h): a d, plus
// d(ad) shown and e(ad) dismissed.
package com.facebook.ads;

public interface h extends d {

    void d(a_2 ad);

    void e(a_2 ad);
}
