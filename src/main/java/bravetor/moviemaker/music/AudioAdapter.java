/*
 * Binds a list of audio Clips, each row showing its name, a play or pause button and, while
 * playing, the elapsed time. A row's look and its button listener depend on Clip.isSelected: play
 * selects the clip and starts App.playMusic, pause releases the player and deselects it, and both
 * call notifyDataSetChanged so getView rebinds the row. Tapping a row's select bar stops playback
 * and hands the clip to the OnAudioClickListener.
 */
package bravetor.moviemaker.music;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.model.Clip;
import bravetor.moviemaker.system.App;
import bravetor.moviemaker.util.AppLog;

import java.util.ArrayList;

public class AudioAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Clip> audioList;
    private App player;
    /**
     * Must be non-null: the select bar's click calls it without a check.
     */
    private OnAudioClickListener listener = null;
    public interface OnAudioClickListener {
        public void onAudioClick(Clip audio);
    }
    public AudioAdapter(Context c, ArrayList<Clip> audioList, App app, OnAudioClickListener listener) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.audioList = audioList;
        this.player = app;
        this.listener = listener;
    }

    /**
     * Turns milliseconds into minutes and two-digit seconds, dropping whole hours; minutes are not
     * padded. For example 65000 gives "1:05" and 3725000 (62 min 5 s) gives "2:05".
     */
    public static String formatTime(long pTime) {
        String minute = "" + pTime / 1000 / 60 % 60;
        String second = "" + pTime / 1000 % 60;
        String strMinute = "";
        String strSecond = "";
        if (minute.equals("0")) {
            strMinute = "0";
        } else if (Integer.parseInt(minute) < 10) {
            strMinute = "" + strMinute + minute;
        } else {
            strMinute = minute;
        }

        if (second.equals("0")) {
            strSecond = "00";
        } else if (Integer.parseInt(second) < 10) {
            strSecond = "" + "0" + second;
        } else {
            strSecond = second;
        }
        return strMinute + ":" + strSecond;
    }

    /**
     * Caches the row's child views and is stored as the row's tag.
     */
    public class ViewHolder {
        TextView title;
        ImageView playButton;
        TextView duration;
        ImageView background;
        RelativeLayout selectBar;

        public ViewHolder(View itemView) {
            // initialize all views
            title = (TextView) itemView
                    .findViewById(R.id.tv_item_audio_title);
            playButton = (ImageView) itemView
                    .findViewById(R.id.iv_item_audio_play);
            duration = (TextView) itemView
                    .findViewById(R.id.iv_item_audio_duration);
            background = (ImageView) itemView.findViewById(R.id.iv_item_audio_background);
            selectBar = (RelativeLayout) itemView.findViewById(R.id.rl_item_audio_select);
        }
    }

    public int getCount() {
        return audioList.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the Clip.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private void bindPlayButton(final AudioAdapter.ViewHolder holder, final Clip clip) {
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress updates are posted to the UI thread before touching the view, which
                // requires context to be an Activity.
                player.playMusic(clip.getPath(), new OnProgressListener() {
                    @Override
                    public void onProgress(final long time) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                holder.duration.setText(formatTime(time));
                            }
                        });
                    }
                });
                // Marking the clip selected and refreshing makes getView show the pause icon and
                // switch this button to the stop listener.
                clip.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    private void bindStopButton(final AudioAdapter.ViewHolder holder, final Clip clip) {
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.duration.setText("");
                player.releasePlayer();
                clip.setSelected(false);
                notifyDataSetChanged();
            }
        });
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AudioAdapter.ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent but not attached, so the row's layout parameters apply.
            convertView = inflater.inflate(R.layout.item_audio, parent, false);
            holder = new AudioAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AudioAdapter.ViewHolder) convertView.getTag();
        }

        final Clip clip = audioList.get(position);
        // Cleared on every bind; while playing, the progress callback writes it again.
        holder.duration.setText("");
        holder.title.setText(clip.getName());

        // The button's listener is replaced on each bind, since recycled rows keep whatever
        // listener they last had.
        if (clip.isSelected()) {
            holder.playButton.setImageResource(R.mipmap.ic_audio_pause);
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.pressed));
            bindStopButton(holder, clip);
        } else {
            holder.playButton.setImageResource(R.mipmap.ic_audio_play);
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
            bindPlayButton(holder, clip);
        }
        holder.selectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("Click audio");
                // Playback is stopped and the clip deselected before it is returned, so the chosen
                // clip arrives unselected.
                player.releasePlayer();
                clip.setSelected(false);
                listener.onAudioClick(clip);
            }
        });
        return convertView;
    }
}
