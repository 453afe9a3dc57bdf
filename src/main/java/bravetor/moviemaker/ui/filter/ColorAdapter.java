/*
 * Supplies a fixed palette of fourteen colour swatches to a RecyclerView and keeps one swatch
 * highlighted. inflateViewHolder builds each item, and bindHolder paints the swatch and its frame
 * according to selectedPosition. onClick uses the RecyclerView captured in
 * onAttachedToRecyclerView to move the highlight and report the colour.
 */
package bravetor.moviemaker.ui.filter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row of colour swatches. A tap reports the swatch's ARGB colour (not its position) through
 * OnSelectListener; the chosen swatch is framed in selectedColor, the others in normalColor.
 */
public class ColorAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * The array order fixes the positions that getItemCount, bindHolder and onClick index.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50,
            0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63, 0xFF795548,
            0xFF9E9E9E, 0xFF607D8B
    };

    SelectFilterAdapter.OnSelectListener listener;
    RecyclerView recyclerView;
    int normalColor, selectedColor;
    /**
     * No swatch is chosen until the first tap.
     */
    int selectedPosition = -1;

    public ColorAdapter(SelectFilterAdapter.OnSelectListener listener, int normalColor, int selectedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ColorViewHolder) viewHolder, position);
    }

    /**
     * The item is built in code: a frame (the selection mark) around a square swatch.
     */
    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        // Sizes in dp are converted to pixels: at density 2 the swatch is 72 px and the padding 6
        // px, so the frame is 84 px square with a 6 px band of frame colour.
        int size = Math.round(36 * density);
        int border = Math.round(3 * density);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setPadding(border, border, border, border);
        View swatch = new View(parent.getContext());
        frame.addView(swatch, new FrameLayout.LayoutParams(size, size));
        frame.setOnClickListener(this);
        return new ColorViewHolder(frame, swatch);
    }

    public void bindHolder(ColorViewHolder holder, int position) {
        holder.swatch.setBackgroundColor(COLORS[position]);
        // Rebinding reapplies the highlight, so a recycled view never keeps another position's
        // frame colour.
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
    }

    /**
     * onClick reads the RecyclerView stored here.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // The old highlight is cleared directly only when its row is on screen. An off-screen row
        // gets normalColor when it is next bound, because selectedPosition will have moved.
        RecyclerView.ViewHolder before = selectedPosition >= 0 ? recyclerView.findViewHolderForAdapterPosition(selectedPosition) : null;
        if (before != null && before.itemView != null) {
            before.itemView.setBackgroundColor(normalColor);
        }
        view.setBackgroundColor(selectedColor);
        selectedPosition = position;
        // Sends the colour value, not the index: a tap on position 1 sends Color.BLACK.
        listener.onItemSelected(COLORS[position]);
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public View swatch;

        public ColorViewHolder(View v, View swatch) {
            super(v);
            this.swatch = swatch;
        }
    }
}
