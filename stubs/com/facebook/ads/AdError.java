// Stand-in for the Facebook ad network's error: why an ad did not load; NO_FILL is the only one
// given here.
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError(1001, "No fill");

    public AdError(int code, String message) {
    }
}
