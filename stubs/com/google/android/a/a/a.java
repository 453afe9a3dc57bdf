// Stand-in for the video player's audio capabilities (its shortened name a.a); it holds nothing.
package com.google.android.a.a;

import android.content.Context;

public final class a {

    private a() {
    }

    public static a a(Context context) {
        return new a();
    }
}
