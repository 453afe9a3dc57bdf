/*
 * Fills a RecyclerView with filter previews, one row per drawable resource ID in items. bindHolder
 * passes the shared filterType and the row's resource ID to FilterViewHolder.bind. That call sets
 * a thumbnail chosen by type and loads the resource as a bitmap into a half-transparent overlay.
 * Every row view uses this adapter as its click listener. onClick turns the tapped view back into
 * a position through the RecyclerView saved in onAttachedToRecyclerView, so the adapter must be
 * attached before any click arrives.
 */
package bravetor.moviemaker.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import bravetor.moviemaker.R;

public class FilterAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private static final String TAG = FilterAdapter.class.getSimpleName();
    /**
     * Set only in onAttachedToRecyclerView; onClick needs it to turn a tapped view into an adapter
     * position.
     */
    RecyclerView recyclerView;

    /**
     * Picks the thumbnail drawn under every row. Values 0, 1 and 2 are handled in
     * FilterViewHolder.bind; any other value leaves the thumbnail as it was.
     */
    private int filterType = 0;

    public int[] items;
    OnFilterListener listener;
    Context context;


    /**
     * RecyclerView is not notified, so visible rows keep their old content until they are bound
     * again.
     */
    public void setItems(int[] items) {
        this.items = items;
    }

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
        bindHolder((FilterViewHolder) viewHolder, position);
    }

    public FilterAdapter(Context context, int[] items, OnFilterListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_filter, null);
        FilterViewHolder viewHolder = new FilterViewHolder(view);
        // One listener serves every row; onClick tells the rows apart by adapter position.
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindHolder(FilterViewHolder holder, final int position) {
        holder.bind(filterType, items[position], context);
    }

    /**
     * Affects only rows bound after this call, since no change is signalled to RecyclerView.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view without an
        // adapter position, and that value is passed to the listener unchanged.
        final int position = recyclerView.getChildAdapterPosition(v);
        listener.onFilterSelected(position);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView resultView;

        private int resourceId;

        public FilterViewHolder(View v) {
            super(v);
            thumbView = (ImageView) v.findViewById(R.id.iv_image_recycler);
            resultView = (ImageView) v.findViewById(R.id.iv_image_alpha);
        }

        /**
         * A recycled holder may still show the previous row's images. The switch resets the
         * thumbnail and alpha only for types 0 to 2, and the overlay is replaced only when the
         * Glide load succeeds.
         */
        public void bind(int type, int resourceId, final Context context) {
            switch (type) {
                case 0:
                    thumbView.setImageResource(R.drawable.overlay_thumb2);
                    resultView.setAlpha(0.5f);
                    break;
                case 1:
                    thumbView.setImageResource(R.drawable.texture_thumb2);
                    resultView.setAlpha(0.5f);
                    break;
                case 2:
                    thumbView.setImageResource(R.drawable.grap_thumb2);
                    resultView.setAlpha(0.5f);
                    break;
                default:
                    break;
            }

            this.resourceId = resourceId;
            // Decodes the drawable as a 200 by 200 bitmap and shows it in resultView when ready.
            // Failures are ignored, so the view keeps its earlier image.
            Glide.with(context).load(Integer.valueOf(this.resourceId)).asBitmap().into(new SimpleTarget<Bitmap>(200, 200) {
                @Override
                public void onResourceReady(final Bitmap bmp, GlideAnimation<? super Bitmap> glideAnimation) {
                    resultView.setImageBitmap(bmp);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                }
            });
        }
    }

    public interface OnFilterListener {
        public void onFilterSelected(int position);
    }
}
