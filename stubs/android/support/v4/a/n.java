// Stand-in for the support FragmentActivity (its shortened name n): an android.app.Activity whose
// fragment manager (getSupportFragmentManager, shortened e()) hands on to the platform FragmentManager.
package android.support.v4.a;

import android.app.Activity;

public class n extends Activity {
    public r getSupportFragmentManager() {
        return new r(getFragmentManager());
    }

    /**
     * getSupportFragmentManager.
     */
    public r e() {
        return getSupportFragmentManager();
    }
}
