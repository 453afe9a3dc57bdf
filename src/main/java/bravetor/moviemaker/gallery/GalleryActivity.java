/*
 * Lets the user pick photos from the device's image store, grouped into albums, and passes their
 * file paths to the photo editor. onCreate wires the grid and the Done button, then loadBuckets
 * reads every image once to build the albums, their cover tiles and the id-to-path map, and
 * showAlbums displays them. The grid shows either the albums or one album's photos, depending on
 * currentBucket, so a tap either opens an album or records a pick. Picks are kept in selectedIds,
 * and each change goes through refresh so tile counts and the title count stay in step.
 */
package bravetor.moviemaker.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.R;
import bravetor.moviemaker.ui.PhotoEditorActivity;
import bravetor.moviemaker.util.FilePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photo picker: the device's images grouped into albums. A tap on an album shows its photos, a tap
 * on a photo adds it to the selection (the same photo may be picked again). Done hands the chosen
 * paths, in the order picked, to PhotoEditorActivity.
 */
public class GalleryActivity extends AppCompatActivity implements SelectionListener {

    private GridView gridView;
    private TextView titleText;
    /**
     * Albums in display order. buckets.get(i) and bucketItems.get(i) describe the same album, so
     * one grid position indexes both lists.
     */
    private final List<GalleryBucket> buckets = new ArrayList<>();
    /**
     * One cover tile per album, built from buckets only after they are sorted.
     */
    private final List<GalleryItem> bucketItems = new ArrayList<>();
    /**
     * File path for each loaded image id, filled while loading and read by done() to turn picks
     * into paths.
     */
    private final Map<Long, String> pathById = new HashMap<>();
    /**
     * Picked image ids in the order chosen; an id appears once per pick.
     */
    private final ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * The album whose photos are shown, or null while the albums are shown.
     */
    private GalleryBucket currentBucket;

    private void loadBuckets() {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.ORIENTATION
        };
        // Rows come newest first, with ties broken by the higher id, so each album's first image
        // id is its newest photo and becomes the cover. Column indices 0 to 5 below follow the
        // projection order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, "
                        + MediaStore.Images.Media._ID + " DESC");
        // A null cursor leaves both lists empty, and the albums grid shows nothing.
        if (cursor == null) {
            return;
        }
        Map<Integer, GalleryBucket> byId = new HashMap<>();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            // Rows without a file path are skipped, so no album, tile or pathById entry refers to
            // them.
            if (path == null) {
                continue;
            }
            String name = cursor.getString(2);
            int bucketId;
            if (cursor.isNull(3) || name == null) {
                // Rows without a bucket are grouped, as MediaStore does, by the folder holding them.
                File folder = new File(path).getAbsoluteFile().getParentFile();
                name = folder.getName();
                bucketId = folder.getPath().toLowerCase().hashCode();
            } else {
                bucketId = cursor.getInt(3);
            }
            // byId finds an album already seen in this pass, while buckets keeps the albums in the
            // order they were first met.
            GalleryBucket bucket = byId.get(bucketId);
            if (bucket == null) {
                bucket = new GalleryBucket();
                bucket.bucketId = bucketId;
                bucket.name = name;
                bucket.timestamp = cursor.getLong(4);
                byId.put(bucketId, bucket);
                buckets.add(bucket);
            }
            // The album's timestamp becomes the largest DATE_ADDED among its rows, which drives
            // the newest-first sort. imageIds and orientations grow together, so index i of one
            // matches index i of the other.
            bucket.timestamp = Math.max(bucket.timestamp, cursor.getLong(4));
            bucket.imageIds.add(id);
            bucket.orientations.add(cursor.getInt(5));
            pathById.put(id, path);
        }
        cursor.close();

        // Newest album first
        Collections.sort(buckets, new Comparator<GalleryBucket>() {
            @Override
            public int compare(GalleryBucket a, GalleryBucket b) {
                return Long.compare(b.timestamp, a.timestamp);
            }
        });
        // A bucket is created only alongside its first image, so get(0) always exists. The second
        // label is the image count, so an album of 12 photos shows "12".
        for (GalleryBucket bucket : buckets) {
            bucketItems.add(new GalleryItem(this, bucket.name, String.valueOf(bucket.imageIds.size()),
                    false, bucket.imageIds.get(0), bucket.orientations.get(0)));
        }
    }

    private void showAlbums() {
        // Null marks the albums view; onBackPressed and the item click listener both branch on it.
        currentBucket = null;
        gridView.setAdapter(new GalleryAdapter(this, bucketItems, gridView));
        updateTitle();
    }

    private void showBucket(GalleryBucket bucket) {
        currentBucket = bucket;
        // The photo tiles are made the first time the album opens; an empty label hides the name.
        if (bucket.entries == null) {
            bucket.entries = new ArrayList<>();
            for (int i = 0; i < bucket.imageIds.size(); i++) {
                bucket.entries.add(new GalleryItem(this, "", "", false,
                        bucket.imageIds.get(i), bucket.orientations.get(i)));
            }
        }
        // Counts are set before the adapter is attached, so tiles show earlier picks, such as a
        // photo picked twice on a previous visit.
        updateCounts();
        gridView.setAdapter(new GalleryAdapter(this, bucket.entries, gridView));
        updateTitle();
    }

    private void updateCounts() {
        if (currentBucket == null) {
            return;
        }
        for (GalleryItem item : currentBucket.entries) {
            // Counts how often this photo was picked: with selectedIds [5, 7, 5], the tile for id
            // 5 gets 2.
            item.selectedCount = Collections.frequency(selectedIds, item.mediaId);
        }
    }

    private void updateTitle() {
        // For example, three picks while "Camera" is open give "Camera (3)".
        String title = currentBucket == null ? "Select Album" : currentBucket.name;
        if (!selectedIds.isEmpty()) {
            title += " (" + selectedIds.size() + ")";
        }
        titleText.setText(title);
    }

    private void refresh() {
        // Counts are updated before notifyDataSetChanged so the redrawn tiles read the new values.
        updateCounts();
        if (gridView.getAdapter() != null) {
            ((GalleryAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
        updateTitle();
    }

    private void done() {
        if (selectedIds.isEmpty()) {
            Toast.makeText(this, "Please select at least one photo", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // Paths follow pick order and repeat for repeated picks, so ids [5, 7, 5] give three
        // paths.
        for (Long id : selectedIds) {
            paths.add(pathById.get(id));
        }
        // A new set of photos begins: the previous movie's frames go, so the slide video, which
        // takes every file in the frames folder, holds only these photos.
        File[] oldFrames = new File(FilePaths.getSaveDir()).listFiles();
        if (oldFrames != null) {
            for (File frame : oldFrames) {
                frame.delete();
            }
        }
        Intent intent = new Intent(GalleryActivity.this, PhotoEditorActivity.class);
        // The list sent under "photo_id_list" holds file paths, not ids.
        intent.putExtra("photo_id_list", paths);
        startActivity(intent);
    }

    @Override
    public void onSelectionCleared() {
        selectedIds.clear();
        refresh();
    }

    @Override
    public void onSelectionChanged(long[] pictureIds, int[] orientations, boolean selected) {
        // The orientations argument is not read here.
        for (long id : pictureIds) {
            if (selected) {
                selectedIds.add(id);
            } else {
                // Unselecting drops every pick of that id, not only one: [5, 7, 5] without 5
                // leaves [7]. remove(Object) would drop only the first.
                selectedIds.removeAll(Collections.singleton(id));
            }
        }
        refresh();
    }

    @Override
    public void onBackPressed() {
        // Back from an album's photos returns to the albums; back from the albums leaves.
        if (currentBucket != null) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        titleText = (TextView) findViewById(R.id.tvTitle);
        gridView = (GridView) findViewById(R.id.gridGallery);
        View doneButton = findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the albums view the position indexes buckets, which share order with the
                // tiles. Inside an album it indexes that album's imageIds and orientations, which
                // share order with its entries.
                if (currentBucket == null) {
                    showBucket(buckets.get(position));
                } else {
                    // Each tap adds a pick, even for a photo that is already picked.
                    onSelectionChanged(new long[]{currentBucket.imageIds.get(position)},
                            new int[]{currentBucket.orientations.get(position)}, true);
                }
            }
        });
        // loadBuckets must run before showAlbums, which hands the filled bucketItems to the
        // adapter.
        loadBuckets();
        showAlbums();
    }
}
