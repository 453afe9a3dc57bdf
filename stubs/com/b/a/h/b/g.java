// Stand-in for the image loader's simple target (its shortened name g): a receiver of a loaded
// resource of at most width x height pixels. a(resource, animation) gets the result, a(exception,
// errorDrawable) the failure; both are called on the main thread.
package com.b.a.h.b;

import android.graphics.drawable.Drawable;

import com.b.a.h.a.c;

public abstract class g<T> {

    private final int width;
    private final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void a(T resource, c<? super T> animation);

    public abstract void a(Exception e, Drawable errorDrawable);
}
