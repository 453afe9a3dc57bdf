/*
 * Lists saved video files by path, one row each. A row shows a title taken from the path, a
 * thumbnail frame, the file size and share and delete buttons. Share first runs the media scanner
 * on the file and then opens a send chooser with the content URI the scanner returns. Delete asks
 * for confirmation, removes the file and its path from the shared list, refreshes the list and
 * shows a toast when the video folder has no videos left.
 */
package bravetor.moviemaker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class FavouriteVideoAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> videoPaths;

    private LayoutInflater inflater = null;

    public FavouriteVideoAdapter(Activity activity,
                                 ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
        this.context = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The scan is needed because the send intent carries the content URI handed to
     * onScanCompleted, not the raw path. The chooser only opens after the scan calls back, and the
     * title argument is not used.
     */
    public void shareVideo(final String title, String videoPath) {
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Sends the video from inside the scan callback, so the share only happens
                        // once the scan has finished.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(Intent.createChooser(sendIntent, "share"));
                    }
                });
    }

    @Override
    public int getCount() {
        // Counts the path list the caller passed in; delete removes entries from that same list.
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class FavouriteVideoViewHolder {
        TextView title;
        TextView size;
        ImageView thumbnail;
        ImageView shareButton;
        ImageView deleteButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so there is no
        // recycling. Each row also gets new click listeners bound to its own position and path.
        FavouriteVideoViewHolder holder = new FavouriteVideoViewHolder();
        View rowView = inflater.inflate(R.layout.list_favouritevideo, null);

        holder.title = (TextView) rowView.findViewById(R.id.textView1);
        holder.size = (TextView) rowView.findViewById(R.id.txtSize); // Size
        holder.thumbnail = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.shareButton = (ImageView) rowView.findViewById(R.id.btnShare);
        holder.deleteButton = (ImageView) rowView.findViewById(R.id.btnDelete);
        final String videoPath = videoPaths.get(position);
        // The title is whatever AppConfig.extractBetween returns for the path, given the video
        // folder plus "/" as the start and ".mp4" as the end.
        String temp = bravetor.moviemaker.parser.AppConfig.extractBetween(videoPath,
                bravetor.moviemaker.util.FilePaths.getFolder() + "/", ".mp4");
        holder.title.setText(temp);
        // Glide loads the file path as a bitmap, which gives a frame of the video as its
        // thumbnail.
        Glide.with(context).load(videoPath).asBitmap()
                .into(holder.thumbnail);
        // setClipToOutline exists only from API 21, so older devices show the thumbnail unclipped.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.thumbnail.setClipToOutline(true);
        }
        // The size is integer kilobytes, shown as whole megabytes above 1024 KB. For example,
        // 5,500,000 bytes is 5371 KB and shows as "5MB". 1024 KB exactly stays "1024KB", and a
        // file under 1 KB, or a missing file, shows "0KB".
        final int size = (int) (new File(videoPath).length() / 1024);
        if (size > 1024) {
            holder.size.setText((size / 1024) + "MB");
        } else {
            holder.size.setText(size + "KB");
        }

        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareVideo("Share Video", videoPath);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        context);
                dialogBuilder.setMessage("Are you sure to delete ?");
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Reads the path again by the position captured when the row was
                                // bound, not the final videoPath. Both give the same file as long
                                // as the list has not changed since that bind.
                                String path2del = videoPaths.get(position);
                                File f = new File(path2del);
                                // The path is removed from the list only when the file still
                                // exists, so a missing file keeps its row.
                                if (f.exists()) {
                                    f.delete();
                                    videoPaths.remove(path2del);
                                }
                                // Rebuilds the rows at once, so the later rows shift up and each
                                // is bound again to its new position.
                                notifyDataSetChanged();
                                // The empty check scans the folder again instead of using
                                // videoPaths, so the toast reflects what is really on disk.
                                ArrayList<String> list = bravetor.moviemaker.parser.AppConfig
                                        .listVideoFiles(bravetor.moviemaker.util.FilePaths.getFolder());
                                if (list.size() == 0) {
                                    Toast.makeText(context,
                                            "No Video Found..",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                dialogBuilder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });
        return rowView;
    }
}
