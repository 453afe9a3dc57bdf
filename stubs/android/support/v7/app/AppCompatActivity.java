// Stand-in for the support AppCompatActivity: a FragmentActivity whose support action bar is the
// platform one; setSupportActionBar makes the toolbar the activity's action bar, g() is getSupportActionBar.
package android.support.v7.app;

import android.app.ActionBar;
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
     * getSupportActionBar: null when the activity has no action bar.
     */
    public a g() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
