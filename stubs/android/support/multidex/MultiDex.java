// Stand-in for MultiDex: install(Context) would add the secondary dex files; here there are none.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Nothing to do here: the platform (and Robolectric) load every class of the app
     * from one class path, so there are no secondary dex files to add.
     */
    public static void install(Context context) {
    }
}
