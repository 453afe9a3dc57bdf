// Stand-in for the support FragmentTransaction, on the platform android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Unlike the support library's abstract class, this stub is concrete and forwards each call to a
 * platform transaction.
 */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    public FragmentTransaction setTransition(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    /**
     * Runs on the main looper, like the platform's.
     */
    public int commit() {
        return transaction.commit();
    }
}
