package bravetor.moviemaker.ui.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of the font files under assets "font/", each name shown in its own typeface. A tap
 * reports the font's position in fonts through OnSelectListener; the chosen one is drawn on
 * selectedColor, the others on normalColor.
 */
public class FontAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    String[] fonts;
    Typeface[] typefaces;
    SelectFilterAdapter.OnSelectListener listener;
    RecyclerView recyclerView;
    int normalColor, selectedColor;
    Context activity;
    /**
     * No font is chosen until the first tap.
     */
    int selectedPosition = -1;

    /**
     * fonts may be null (the asset listing failed): the list is then empty.
     */
    public FontAdapter(String[] fonts, SelectFilterAdapter.OnSelectListener listener, int normalColor, int selectedColor, Context activity) {
        this.fonts = fonts;
        this.typefaces = new Typeface[fonts == null ? 0 : fonts.length];
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return fonts == null ? 0 : fonts.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FontViewHolder) viewHolder, position);
    }

    /**
     * The item is built in code: one TextView.
     */
    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getContext().getResources().getDisplayMetrics().density;
        int padding = Math.round(10 * density);
        TextView text = new TextView(parent.getContext());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setSingleLine(true);
        text.setOnClickListener(this);
        return new FontViewHolder(text);
    }

    public void bindHolder(FontViewHolder holder, int position) {
        String name = fonts[position];
        int dot = name.lastIndexOf('.');
        holder.nameView.setText(dot > 0 ? name.substring(0, dot) : name);
        holder.nameView.setTypeface(getTypeface(position));
        holder.itemView.setBackgroundColor(position == selectedPosition ? selectedColor : normalColor);
    }

    /**
     * Loaded once per font.
     */
    private Typeface getTypeface(int position) {
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(activity.getAssets(), "font/" + fonts[position]);
        }
        return typefaces[position];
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
        RecyclerView.ViewHolder before = selectedPosition >= 0 ? recyclerView.findViewHolderForAdapterPosition(selectedPosition) : null;
        if (before != null && before.itemView != null) {
            before.itemView.setBackgroundColor(normalColor);
        }
        view.setBackgroundColor(selectedColor);
        selectedPosition = position;
        listener.onItemSelected(position);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FontViewHolder(TextView v) {
            super(v);
            nameView = v;
        }
    }
}
