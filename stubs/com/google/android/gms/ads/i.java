// Stand-in for the Google ad network's native express ad view (its shortened name i): no ad network
// here, so a(request) (load) never fills it and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class i extends FrameLayout {

    public i(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(c_2 request) {
        removeAllViews();
    }
}
