// Stand-in for the Facebook ad network's AdChoices view (its shortened name b): an empty view, as
// the ad it belongs to never loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class b extends FrameLayout {

    public b(Context context, k nativeAd, boolean expandable) {
        super(context);
    }
}
