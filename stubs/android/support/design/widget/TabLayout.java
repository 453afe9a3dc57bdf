// Stand-in for the design library's TabLayout: a row of equal-width tab views the user taps. Shortened
// members: a() newTab, a(e) / a(e, boolean) addTab, a(b) addOnTabSelectedListener; Tab e with a(CharSequence)
// setText and c() getPosition; OnTabSelectedListener b with a/b/c(e) selected/unselected/reselected.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    private final ArrayList<e> tabs = new ArrayList<e>();
    private final ArrayList<b> listeners = new ArrayList<b>();
    private e selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * newTab: a tab of this layout, not yet added.
     */
    public e a() {
        return new e(this);
    }

    /**
     * addTab: the first tab added becomes the selected one.
     */
    public void a(e tab) {
        a(tab, tabs.isEmpty());
    }

    public void a(e tab, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.showSelected(false);
        if (setSelected) {
            select(tab);
        }
    }

    /**
     * addOnTabSelectedListener.
     */
    public void a(b listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void select(e tab) {
        e previous = selected;
        if (previous == tab) {
            for (b listener : new ArrayList<b>(listeners)) {
                listener.c(tab);
            }
            return;
        }
        selected = tab;
        for (e each : tabs) {
            each.showSelected(each == tab);
        }
        if (previous != null) {
            for (b listener : new ArrayList<b>(listeners)) {
                listener.b(previous);
            }
        }
        for (b listener : new ArrayList<b>(listeners)) {
            listener.a(tab);
        }
    }

    /**
     * A tab: its view is a child of the TabLayout, and tapping it selects the tab.
     */
    public static final class e {
        final TabLayout parent;
        final TextView view;
        int position = -1;

        e(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setAllCaps(true);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    e.this.parent.select(e.this);
                }
            });
        }

        /**
         * setText.
         */
        public e a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /**
         * getPosition: the tab's index in its layout, -1 before it is added.
         */
        public int c() {
            return position;
        }

        void showSelected(boolean isSelected) {
            view.setSelected(isSelected);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            view.setAlpha(isSelected ? 1f : 0.6f);
        }
    }

    /**
     * OnTabSelectedListener: a selected, b unselected, c reselected.
     */
    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }
}
