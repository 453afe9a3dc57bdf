// Stand-in for the support PopupMenu (its shortened name ba), on the platform android.widget.PopupMenu:
// a() getMenu, b() getMenuInflater, c() show, a(ba.b) setOnMenuItemClickListener.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class ba {
    private final PopupMenu mPopup;

    public ba(Context context, View anchor) {
        mPopup = new PopupMenu(context, anchor);
    }

    public Menu a() {
        return mPopup.getMenu();
    }

    public MenuInflater b() {
        return mPopup.getMenuInflater();
    }

    public void c() {
        mPopup.show();
    }

    public void a(final b listener) {
        mPopup.setOnMenuItemClickListener(listener == null ? null : new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    /**
     * OnMenuItemClickListener: a(item) returns true when it handled the click.
     */
    public interface b {
        boolean a(MenuItem item);
    }
}
