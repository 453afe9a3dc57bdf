// Stand-in for the support ActionBar (its shortened name a, what AppCompatActivity.g() returns), handing
// on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * setDisplayHomeAsUpEnabled: the up arrow, which selects android.R.id.home.
     */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /**
     * setDisplayShowHomeEnabled.
     */
    public void b(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    /**
     * setTitle.
     */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }
}
