/*
 * Binds AppLink entries to rows of the list_appstore_exit1 layout, showing each entry's name, its
 * Glide-loaded icon and a blinking install label. Rows are recycled through a private view holder
 * stored in the view tag, so child views are found only once for each inflated row.
 */
package bravetor.moviemaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.parser.AppLink;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter2 extends BaseAdapter {
    ArrayList<AppLink> items;
    int screenWidth;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public AppListAdapter2(Activity act, ArrayList<AppLink> items) {
        activity = act;
        this.items = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the shared list passed in by the caller; changes to that list show once
        // notifyDataSetChanged is called.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position, not the entry, so callers read items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        final AppList2ViewHolder holder;
        // A null convertView means nothing can be reused: inflate the row and cache its children
        // and blink animation in a new holder. Otherwise take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);
            holder = new AppList2ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            Animation startAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            holder.install.setAnimation(startAnimation);
            convertView.setTag(holder);
        } else {
            holder = (AppList2ViewHolder) convertView.getTag();

        }

        // Name and icon are written on every bind, so a recycled row shows the current entry. The
        // placeholder shows until the icon arrives, and any earlier icon request for this
        // ImageView is dropped.
        holder.name.setText(items.get(position).getName());
        Glide.with(activity).load(items.get(position).getIconLink()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);
        System.gc();

        return convertView;
    }

    private static class AppList2ViewHolder {
        ImageView logo;
        TextView name;
        TextView install;

    }
}
