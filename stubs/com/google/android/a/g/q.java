// Stand-in for the video player's utilities (its shortened name g.q): the user agent string.
package com.google.android.a.g;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class q {
    private q() {
    }

    /** "name/version (Linux;Android release)" for this app. */
    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
