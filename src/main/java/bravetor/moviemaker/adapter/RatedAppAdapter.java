/*
 * Shows AppLink entries as rows of the list_appstore_exit2 layout. Each row has a name, a
 * Glide-loaded icon, a blinking install label, and a rating text with a matching star image. The
 * rating is a random value drawn each time a row is bound. Its one-decimal text picks both the
 * label and the star image resource.
 */
package bravetor.moviemaker.adapter;

import android.app.Activity;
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
import java.util.Locale;
import java.util.Random;

public class RatedAppAdapter extends BaseAdapter {
    private ArrayList<AppLink> items;
    private Activity activity;

    public RatedAppAdapter(Activity act, ArrayList<AppLink> items) {
        activity = act;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Follows the caller's list by reference.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RatedAppViewHolder holder;
        if (convertView == null) {
            // A new row gets a holder with all five child views cached and the blink animation
            // attached. A recycled row reuses its holder from the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);
            holder = new RatedAppViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.star = (ImageView) convertView.findViewById(R.id.ivStar);
            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.rating = (TextView) convertView.findViewById(R.id.txtRating);
            holder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            Animation startAnimation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            holder.install.setAnimation(startAnimation);
            convertView.setTag(holder);
        } else {
            holder = (RatedAppViewHolder) convertView.getTag();

        }

        // The name and icon are bound every time, so a reused row shows only the current entry.
        holder.name.setText(items.get(position).getName());
        Glide.with(activity).load(items.get(position).getIconLink()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.logo);

        // The rating is 4.3 + 0.55 * r, with r in [0, 1), so it falls in [4.3, 4.85) and shows as
        // one of the cases 4.3 to 4.8. A new value is drawn each time a row is bound, so a row's
        // rating can change as it scrolls back into view.
        double minRating = 4.3;
        double fraction = new Random().nextDouble();
        double rating = ((4.85 - minRating) * fraction) + minRating;

        // Locale.US makes the decimal separator a dot. In a locale that uses a comma, the text
        // would be "4,5" and match none of the cases below.
        String ratingText = String.format(Locale.US, "%.1f", rating);

        // Rounding puts every draw in one of these six cases, so text and star are always set
        // together. For example, 4.349 formats to "4.3" and 4.84 formats to "4.8".
        switch (ratingText) {
            case "4.3":
                holder.rating.setText("4.3");
                holder.star.setImageResource(R.mipmap.fstar4_3);
                break;
            case "4.4":
                holder.rating.setText("4.4");
                holder.star.setImageResource(R.mipmap.fstar4_4);
                break;
            case "4.5":
                holder.rating.setText("4.5");
                holder.star.setImageResource(R.mipmap.fstar4_5);
                break;
            case "4.6":
                holder.rating.setText("4.6");
                holder.star.setImageResource(R.mipmap.fstar4_6);
                break;
            case "4.7":
                holder.rating.setText("4.7");
                holder.star.setImageResource(R.mipmap.fstar4_7);
                break;
            case "4.8":
                holder.rating.setText("4.8");
                holder.star.setImageResource(R.mipmap.fstar4_8);
                break;
        }

        System.gc();

        return convertView;
    }

    static class RatedAppViewHolder {
        ImageView logo, star;
        TextView name, rating;
        TextView install;


    }
}
