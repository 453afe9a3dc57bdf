// Stand-in for the Google ad network's ad request (plain name): a c_2, made by AdRequest.Builder.
package com.google.android.gms.ads;

public class AdRequest extends c_2 {

    AdRequest() {
    }

    public static class Builder extends c_2.a {

        @Override
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
