/*
 * List adapter that shows each string of the given array as a row with a text view. Each row
 * slides in from below or above, depending on whether its position is past the last one bound.
 * Tapping a row starts AddAudioActivity with the first three characters of that row's text as
 * "duration_val", then shows a Facebook interstitial if one has loaded. The ad starts loading in
 * the constructor and reloads each time it is dismissed, so it is normally ready for the next tap.
 */
package bravetor.moviemaker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FilterFragment extends BaseAdapter {
    String[] items;
    Context context;
    /**
     * Position of the row bound last. Starting at -1 makes the first row use the from-bottom
     * animation.
     */
    private int lastPosition = -1;
    private LayoutInflater inflater = null;
    /**
     * Loaded in the constructor and reused; shown only after a row tap.
     */
    private InterstitialAd interstitialAd;

    /**
     * Takes a duration_activity, which serves both as the context for inflating and starting
     * activities and as the ad's context.
     */
    public FilterFragment(duration_activity context, String[] items) {
        this.items = items;
        this.context = context;

        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadInterstitialAd();

    }


    private void loadInterstitialAd() {
        // The placement ID comes from the string resource inter_fb.
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.inter_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts loading a new ad as soon as the shown one closes, so the next row tap can
                // show it.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * When no ad has finished loading, nothing is shown and the tap goes ahead without an ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    public class ViewHolder {


        TextView durationText;


    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the row's string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Inflates and builds a holder only for new rows. Recycled rows reuse the holder stored in
        // the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.duration_list, null);
            holder.durationText = (TextView) vi.findViewById(R.id.txt_duration);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Moving forward picks up_from_bottom, otherwise down_from_top. With lastPosition 3,
        // position 4 slides up from the bottom, while position 2 drops from the top.
        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        vi.startAnimation(animation);
        lastPosition = position;


        holder.durationText.setText(items[position]);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAudioActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Keeps only the first three characters. "0.5 Second/Frame" gives "0.5", and "1.0
                // Second/Frame (recommended)" gives "1.0". An item shorter than three characters
                // would throw StringIndexOutOfBoundsException.
                intent.putExtra("duration_val",items[position].substring(0, 3));
                context.startActivity(intent);

                // Called after startActivity, so the ad, if loaded, shows over the screen being
                // opened.
                showInterstitialAd();

            }
        });

        return vi;
    }

}
