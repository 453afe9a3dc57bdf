// Stand-in for the Facebook ad network's error (its shortened name c): why an ad did not load.
package com.facebook.ads;

public class c {

    public c(int code, String message) {
    }
}
