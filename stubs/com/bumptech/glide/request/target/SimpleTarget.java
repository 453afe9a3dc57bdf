// Stand-in for Glide 3's SimpleTarget: a receiver of a loaded resource of at most width x height
// pixels. onResourceReady(resource, animation) gets the result, onLoadFailed(exception,
// errorDrawable) the failure; both are called on the main thread.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<T> {

    private final int width;
    private final int height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void onResourceReady(T resource, GlideAnimation<? super T> animation);

    public abstract void onLoadFailed(Exception e, Drawable errorDrawable);
}
