// Stand-in for the multidex installer (its shortened name a): a(Context) installs the secondary dex files.
package android.support.b;

import android.content.Context;

public final class a {
    private a() {
    }

    /**
     * Install. Nothing to do here: the platform (and Robolectric) load every class of the app
     * from one class path, so there are no secondary dex files to add.
     */
    public static void a(Context context) {
    }
}
