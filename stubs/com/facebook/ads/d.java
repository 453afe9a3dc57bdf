// Stand-in for the Facebook ad network's ad listener (its shortened name d): a(ad, error) load
// failed, a(ad) loaded, b(ad) clicked, c(ad) impression logged.
package com.facebook.ads;

public interface d {

    void a(a_2 ad, c error);

    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);
}
