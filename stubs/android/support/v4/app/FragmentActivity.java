// Stand-in for the support FragmentActivity: an android.app.Activity whose support fragment manager
// hands on to the platform FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
