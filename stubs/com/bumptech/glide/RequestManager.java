// Stand-in for Glide 3's RequestManager (returned by Glide.with): load(String) loads a file path or
// an http(s) URL (a video file gives one of its frames); load(Integer) loads a resource id.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model);
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }
}
