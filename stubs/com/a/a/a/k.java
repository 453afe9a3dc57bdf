// Stand-in for the HTTP request library's entry point (its shortened name k): a(Context) makes a
// new request queue, named for the app in its User-Agent header.
package com.a.a.a;

import android.content.Context;

import com.a.a.m;

public class k {

    public static m a(Context context) {
        String agent = "volley/0";
        try {
            String pkg = context.getPackageName();
            agent = pkg + "/" + context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            // Unknown package info: keep the library's default agent.
        }
        return new m(agent);
    }
}
