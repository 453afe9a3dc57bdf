// Stand-in for the image loader's entry point (its shortened name g_2): a(Context) and b(Context)
// give a request manager for that context; when the context is an Activity, results that arrive
// after it is destroyed are dropped.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    public static RequestManager a(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager b(Context context) {
        return a(context);
    }
}
