// Stand-in for the support PopupMenu, on the platform android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Unlike the support PopupMenu, which shows an AppCompat-styled popup, this shows the platform
 * popup menu with the platform's look.
 */
public class PopupMenu {
    private final android.widget.PopupMenu mPopup;

    public PopupMenu(Context context, View anchor) {
        mPopup = new android.widget.PopupMenu(context, anchor);
    }

    public Menu getMenu() {
        return mPopup.getMenu();
    }

    public MenuInflater getMenuInflater() {
        return mPopup.getMenuInflater();
    }

    public void show() {
        mPopup.show();
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        mPopup.setOnMenuItemClickListener(listener == null ? null : new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.onMenuItemClick(item);
            }
        });
    }

    /**
     * onMenuItemClick returns true when it handled the click.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
