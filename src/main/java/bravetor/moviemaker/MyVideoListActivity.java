/*
 * Lists the videos found in FilePaths' video directory and plays the tapped one in an external
 * player. initViews gets the file paths from AppConfig.listVideoFiles. If there are none, it shows
 * a no-videos message instead of the list; otherwise it feeds the paths to FavouriteVideoAdapter.
 */
package bravetor.moviemaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bravetor.moviemaker.adapter.FavouriteVideoAdapter;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.util.FilePaths;

import java.io.File;

public class MyVideoListActivity extends AppCompatActivity {

    private ListView videoList;
    FavouriteVideoAdapter videoAdapter;
    TextView noVideoText;

    public void initViews() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoList = (ListView) findViewById(R.id.lstfavouriteVideo);
        noVideoText=(TextView)findViewById(R.id.novideotext);

        // An empty directory makes the list INVISIBLE, which keeps its space, and shows the
        // message; no adapter is set.
        if(AppConfig.listVideoFiles(FilePaths.getVideoDirectory()).size()==0){
            noVideoText.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.INVISIBLE);
        }else {
            noVideoText.setVisibility(View.GONE);
            videoAdapter = new FavouriteVideoAdapter(MyVideoListActivity.this, AppConfig.listVideoFiles(FilePaths.getVideoDirectory()));
            videoList.setAdapter(videoAdapter);
        }

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The directory is listed again on each tap, and the path at the tapped position
                // is taken. This matches the tapped row only while the listing keeps the same
                // order.
                String path = AppConfig.listVideoFiles(FilePaths.getVideoDirectory()).get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
        initViews();
    }

}
