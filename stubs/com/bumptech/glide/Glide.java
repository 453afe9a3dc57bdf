// Stand-in for Glide 3's entry point: with(Context) gives a request manager for that context; when
// the context is an Activity, results that arrive after it is destroyed are dropped.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
