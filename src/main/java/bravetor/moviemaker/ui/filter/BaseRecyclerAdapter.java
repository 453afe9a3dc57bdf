/*
 * Gives RecyclerView an adapter that shows nothing: zero items, a null view holder and an empty
 * bind. The filter adapters below override all three.
 */
package bravetor.moviemaker.ui.filter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {

    }
}
