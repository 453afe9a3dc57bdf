// Stand-in for the Google ad network's ad request (its shortened name c_2), made by its builder
// c_2.a: a() builds it.
package com.google.android.gms.ads;

public class c_2 {

    /** The ad network's answer when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected c_2() {
    }

    public static class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
