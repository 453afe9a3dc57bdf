// Stand-in for the support FragmentManager (the app never names it; n.e() returns it), on the platform
// android.app.FragmentManager: a() begins a transaction, a(String) finds a fragment by its tag.
package android.support.v4.a;

import android.app.FragmentManager;

public class r {
    private final FragmentManager manager;

    r(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * beginTransaction.
     */
    public w a() {
        return new w(manager.beginTransaction());
    }

    /**
     * findFragmentByTag: null when no added fragment has the tag.
     */
    public m a(String tag) {
        return (m) manager.findFragmentByTag(tag);
    }
}
