// Stand-in for the support AppCompatActivity: a FragmentActivity whose support action bar is the
// platform one; setSupportActionBar makes the toolbar the activity's action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    /**
     * Like the support library, this throws IllegalStateException when the theme already gives the
     * window an action bar (use a NoActionBar theme).
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Null when the activity has no action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
