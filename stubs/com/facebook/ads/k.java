// Stand-in for the Facebook ad network's native ad (its shortened name k): no ad network here, so it
// never fills: b() (load) ends in the listener's error callback on the main thread, and the texts and
// icon of the (never loaded) ad are null, as for any ad that has not loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class k implements Ad {

    /** An ad image (icon or cover); none exists here, as no ad loads. */
    public static class Image {
        private Image() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private d listener;

    public k(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void b() {
        final d current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.a(k.this, AdError.NO_FILL);
            }
        });
    }

    /** The icon; null until loaded. */
    public Image d() {
        return null;
    }

    /** The title; null until loaded. */
    public String f() {
        return null;
    }

    /** The body; null until loaded. */
    public String g() {
        return null;
    }

    /** The call to action; null until loaded. */
    public String h() {
        return null;
    }

    /** The social context; null until loaded. */
    public String i() {
        return null;
    }

    /** Shows image in view; with no image (nothing loaded) the view is cleared. */
    public static void a(Image image, ImageView view) {
        if (view != null && image == null) {
            view.setImageDrawable(null);
        }
    }

    /** Would make the clickable views open the ad; an ad that never loads has nothing to open. */
    public void a(View container, List<View> clickableViews) {
    }
}
