// Stand-in for the Facebook ad network's native ad: no ad network here, so it never fills: loadAd()
// ends in the listener's onError on the main thread, and the texts and icon of the (never loaded) ad
// are null, as for any ad that has not loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    /** An ad image (icon or cover); none exists here, as no ad loads. */
    public static class Image {
        private Image() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdListener current = listener;
        if (current == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    /** The icon; null until loaded. */
    public Image getAdIcon() {
        return null;
    }

    /** The title; null until loaded. */
    public String getAdTitle() {
        return null;
    }

    /** The body; null until loaded. */
    public String getAdBody() {
        return null;
    }

    /** The call to action; null until loaded. */
    public String getAdCallToAction() {
        return null;
    }

    /** The social context; null until loaded. */
    public String getAdSocialContext() {
        return null;
    }

    /** Shows image in view; with no image (nothing loaded) the view is cleared. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (view != null && image == null) {
            view.setImageDrawable(null);
        }
    }

    /** Would make the clickable views open the ad; an ad that never loads has nothing to open. */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
    }
}
