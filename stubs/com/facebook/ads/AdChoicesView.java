// Stand-in for the Facebook ad network's AdChoices view: an empty view, as the ad it belongs to
// never loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
