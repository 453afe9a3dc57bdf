// Stand-in for the Google ad network's ad size: width and height in dp, which
// nothing reads here, as no ad ever fills the view it is given to.
package com.google.android.gms.ads;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
