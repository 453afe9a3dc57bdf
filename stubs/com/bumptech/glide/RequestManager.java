// Stand-in for the image loader's request manager (returned by g_2.a/b): a(String) loads a file
// path or an http(s) URL (a video file gives one of its frames); a(Integer) loads a resource id.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder a(String model) {
        return new RequestBuilder(context, model);
    }

    public RequestBuilder a(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }
}
