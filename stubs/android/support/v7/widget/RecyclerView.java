// Stand-in for the support RecyclerView: a small list view. It makes one holder per adapter item with the
// adapter's onCreateViewHolder, binds it with onBindViewHolder, keeps the item views as its own children
// in a row or a column (the layout manager's orientation) and scrolls them by dragging.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    private boolean binding;
    private int contentLength;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    private final Runnable rebind = new Runnable() {
        @Override
        public void run() {
            bindAll();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            // A manager still set on another list is simply taken over here; the support
            // RecyclerView throws IllegalArgumentException for a manager already attached to
            // another list.
            layout.recyclerView = this;
        }
        scrollTo(0, 0);
        bindAll();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // The old adapter gets no onDetachedFromRecyclerView call here, whereas the support
            // RecyclerView makes that call when the adapter is replaced.
            this.adapter.views.remove(this);
        }
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        bindAll();
    }

    /**
     * The animator is ignored here, so item changes are never animated; the support RecyclerView
     * keeps the animator and runs it when items change.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /**
     * Null when no holder shows that position.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item has a holder here, so this is null only outside 0 to count-1; the support
        // RecyclerView also gives null for items that are not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    /**
     * The adapter position of an item view, NO_POSITION when it is not one of this list's items.
     */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    /**
     * One holder per item, made as needed, each bound to its position; holders past the end go.
     * Without a layout manager nothing is shown, as in the support library.
     */
    @SuppressWarnings("unchecked")
    void bindAll() {
        if (binding) {
            // A change reported while binding is applied once this pass is over.
            removeCallbacks(rebind);
            // Deferred here; the support RecyclerView throws IllegalStateException when told of a
            // data change while it is computing a layout.
            post(rebind);
            return;
        }
        int count = adapter != null && layoutManager != null ? adapter.getItemCount() : 0;
        binding = true;
        try {
            while (holders.size() > count) {
                ViewHolder holder = holders.remove(holders.size() - 1);
                holder.position = NO_POSITION;
                removeView(holder.itemView);
            }
            // Each item gets its own view and child, and none is recycled; the support
            // RecyclerView creates and binds views only for the items on screen and reuses them.
            for (int i = 0; i < count; i++) {
                ViewHolder holder;
                if (i < holders.size()) {
                    holder = holders.get(i);
                } else {
                    // viewType is always 0 here; the support RecyclerView passes
                    // getItemViewType(position), which is 0 only when the adapter does not
                    // override it.
                    holder = adapter.onCreateViewHolder(this, 0);
                    holders.add(holder);
                    addView(holder.itemView);
                }
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
            }
        } finally {
            binding = false;
        }
        requestLayout();
        invalidate();
    }

    private boolean horizontal() {
        return layoutManager != null && layoutManager.horizontal();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean horizontal = horizontal();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int length = 0, cross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int marginW = lp.leftMargin + lp.rightMargin;
            int marginH = lp.topMargin + lp.bottomMargin;
            // Free along the scrolling direction, bounded by this view across it.
            child.measure(getChildMeasureSpec(horizontal ? free : widthSpec, padW + marginW, lp.width),
                    getChildMeasureSpec(horizontal ? heightSpec : free, padH + marginH, lp.height));
            int w = child.getMeasuredWidth() + marginW;
            int h = child.getMeasuredHeight() + marginH;
            length += horizontal ? w : h;
            cross = Math.max(cross, horizontal ? h : w);
        }
        setMeasuredDimension(resolveSize(Math.max((horizontal ? length : cross) + padW, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max((horizontal ? cross : length) + padH, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = horizontal();
        int pos = horizontal ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (horizontal) {
                int left = pos + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                pos = left + w + lp.rightMargin;
            } else {
                int left = getPaddingLeft() + lp.leftMargin;
                int top = pos + lp.topMargin;
                child.layout(left, top, left + w, top + h);
                pos = top + h + lp.bottomMargin;
            }
        }
        contentLength = pos + (horizontal ? getPaddingRight() : getPaddingBottom());
        scrollContent(0);
    }

    /**
     * Scrolls by delta pixels along the list, kept between the first and the last item.
     */
    private void scrollContent(int delta) {
        boolean horizontal = horizontal();
        int max = Math.max(0, contentLength - (horizontal ? getWidth() : getHeight()));
        int next = Math.max(0, Math.min(max, (horizontal ? getScrollX() : getScrollY()) + delta));
        if (horizontal) {
            scrollTo(next, 0);
        } else {
            scrollTo(0, next);
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return horizontal() ? contentLength : super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return horizontal() ? super.computeVerticalScrollRange() : contentLength;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = horizontal() ? event.getX() - lastX : event.getY() - lastY;
                if (!dragging && Math.abs(moved) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolling follows the finger only, with no fling after release, unlike the
                // support RecyclerView.
                scrollContent((int) (horizontal() ? lastX - event.getX() : lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            default:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> views = new ArrayList<RecyclerView>();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * Told when a list starts showing this adapter.
         */
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /**
         * Every list showing this adapter binds its items again.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(views)) {
                view.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        boolean horizontal() {
            return false;
        }
    }

    /**
     * Base of the item animators (see DefaultItemAnimator).
     */
    public abstract static class ItemAnimator {
    }
}
