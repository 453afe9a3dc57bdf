/*
 * Lists the device's audio files from MediaStore and returns the one the user picks. onCreate sets
 * the layout, then loadAudioList reads every row of the external audio table into Clips and
 * attaches an AudioAdapter; picking a row puts the Clip in the result under "audio_select" with
 * RESULT_OK and closes the activity.
 */
package bravetor.moviemaker.music;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import bravetor.moviemaker.BaseActivity;
import bravetor.moviemaker.R;
import bravetor.moviemaker.model.Clip;
import bravetor.moviemaker.util.AppLog;

import java.util.ArrayList;

public class MusicActivity extends BaseActivity {

    /**
     * These are the standard MediaStore column names for id, file path, display name and size.
     */
    private static final String AUDIO_ID = "_id";
    private static final String AUDIO_PATH = "_data";
    private static final String AUDIO_NAME = "_display_name";
    private static final String AUDIO_SIZE = "_size";

    private ListView listView;
    private AudioAdapter adapter;
    private ArrayList<Clip> audioList;

    private void loadAudioList() {
        audioList = new ArrayList<Clip>();

        String[] projection = new String[]{
                AUDIO_ID, AUDIO_PATH, AUDIO_NAME, AUDIO_SIZE
        };

        Cursor audioCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        for (int i = 0; i < audioCursor.getCount(); i++) {
            audioCursor.moveToPosition(i);
            // Each Clip gets the path, display name and size, with the size read as a string.
            audioList.add(new Clip(
                    audioCursor.getString(audioCursor
                            .getColumnIndexOrThrow(AUDIO_PATH)),
                    audioCursor.getString(audioCursor
                            .getColumnIndexOrThrow(AUDIO_NAME)),
                    audioCursor.getString(audioCursor
                            .getColumnIndexOrThrow(AUDIO_SIZE))
            ));
        }
        // Closed once all rows are copied, since the Clips hold plain strings.
        audioCursor.close();
        adapter = new AudioAdapter(MusicActivity.this, audioList, app, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Clip item) {
                AppLog.debug("onSelectAudio ");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("audio_select", item);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.PhoneMusicList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audio);
        // Runs after setContentView because it looks up the list view in that layout.
        loadAudioList();
    }

}
