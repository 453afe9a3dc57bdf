// Stand-in for the support LinearLayoutManager: lays RecyclerView's items in a column (VERTICAL, the
// default) or a row (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.scrollTo(0, 0);
            recyclerView.requestLayout();
        }
    }

    @Override
    boolean horizontal() {
        return orientation == HORIZONTAL;
    }
}
