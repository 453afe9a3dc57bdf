// Stand-in for the Facebook ad network's error (its shortened name c): why an ad did not load.
package com.facebook.ads;

public class c {

    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
