// Stand-in for the support FragmentTransaction (its shortened name w), on the platform
// android.app.FragmentTransaction: a(int, m, String) add, b(m) hide, c(m) show, a(int) setTransition, b() commit.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class w {
    private final FragmentTransaction transaction;

    w(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public w a(int containerViewId, m fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public w b(m fragment) {
        transaction.hide(fragment);
        return this;
    }

    public w c(m fragment) {
        transaction.show(fragment);
        return this;
    }

    /**
     * setTransition, e.g. 4097 (TRANSIT_FRAGMENT_OPEN).
     */
    public w a(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    /**
     * commit: runs on the main looper, like the platform's.
     */
    public int b() {
        return transaction.commit();
    }
}
