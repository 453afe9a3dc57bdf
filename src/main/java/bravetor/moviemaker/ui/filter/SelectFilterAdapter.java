/*
 * Shows a row of drawable thumbnails, one per resource ID in items, and reports taps by adapter
 * position. Every row view uses this adapter as its click listener. onClick finds the position
 * through the RecyclerView captured in onAttachedToRecyclerView and calls OnSelectListener. Only
 * when the adapter was built as selectable does it then record the tapped position and view as the
 * current selection.
 */
package bravetor.moviemaker.ui.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.util.AppLog;

public class SelectFilterAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private static final String TAG = SelectFilterAdapter.class.getSimpleName();

    public int[] items;

    OnSelectListener listener;

    RecyclerView recyclerView;

    View selectedView;
    /**
     * Starts at 0, so row 0 counts as selected until a selectable click changes it.
     */
    int selectedPosition;
    boolean enabled = false;

    int normalColor, selectedColor;

    /**
     * When false, taps are still reported to the listener, but the selection fields are never
     * updated.
     */
    boolean selectable = true;


    @Override
    public int getItemCount() {
        // items must be non-null by the time RecyclerView lays out the list.
        return items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((SelectableViewHolder) viewHolder, position);
    }

    public SelectFilterAdapter(int[] items, OnSelectListener listener, int normalColor, int selectedColor, boolean enabled, boolean isSelectable) {
        this.items = items;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.enabled = enabled;
        this.selectable = isSelectable;
    }

    public SelectableViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler, null);
        SelectableViewHolder viewHolder = new SelectableViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindHolder(SelectableViewHolder holder, final int position) {
        // Sets the thumbnail straight from the resource ID, so a recycled holder's image is always
        // replaced.
        holder.setResourceId(items[position]);

        if (selectedPosition == position) {
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // Can be RecyclerView.NO_POSITION (-1) for a view that is not bound to a position; it is
        // passed on as is.
        int position = recyclerView.getChildAdapterPosition(view);

        // Looks up the holder of the old selection before it is overwritten. The lookup returns
        // null when that row is not currently laid out.
        final RecyclerView.ViewHolder beforeViewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);

        if (beforeViewHolder != null) {
            if (beforeViewHolder.itemView != null) {
            }
        }

        if (selectedView != null) {
            AppLog.debug(TAG, "selectedListItem " + position);
        }

        // Runs before the selection is updated, so inside the callback selectedPosition still
        // holds the previous choice.
        listener.onItemSelected(position);

        if (selectable) {
            selectedPosition = position;
            selectedView = view;
        }


    }

    public static class SelectableViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        private int resourceId;

        public SelectableViewHolder(View v) {
            super(v);
            thumbView = (ImageView) v.findViewById(R.id.iv_image_recycler);
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
            this.thumbView.setImageResource(resourceId);
        }
    }

    public interface OnSelectListener {
        public void onItemSelected(int position);
    }

}
