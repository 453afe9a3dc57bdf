// Stand-in for the Google ad network's ad request, made by AdRequest.Builder: build() makes it.
package com.google.android.gms.ads;

public class AdRequest {

    /** The ad network's answer when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
