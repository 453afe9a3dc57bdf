// Stand-in for the Facebook ad network's media view: stays empty, as no native ad
// ever loads here; layouts may name it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would show the ad's cover; the ad never loads, so the view is emptied. */
    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
    }
}
