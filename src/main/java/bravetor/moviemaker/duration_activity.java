/*
 * Screen that lists the per-frame durations through FilterFragment as its adapter; a back area
 * finishes it.
 */
package bravetor.moviemaker;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class duration_activity extends AppCompatActivity {

    /**
     * FilterFragment passes on the first three characters of the tapped entry, such as "2.5" from
     * "2.5 Second/Frame". Any new entry must start with three characters in that form.
     */
    public static String[] durations = {"0.2 Second/Frame", "0.5 Second/Frame", "0.8 Second/Frame", "1.0 Second/Frame (recommended)", "1.5 Second/Frame", "2.0 Second/Frame", "2.5 Second/Frame", "3.0 Second/Frame", "3.5 Second/Frame", "4.0 Second/Frame"};
    ListView listView;
    Context context;
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duration_activity);

        context = this;
        backLayout = (LinearLayout) findViewById(R.id.ll_video_frame_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        // The activity itself is passed on as the adapter's context, for inflating rows and
        // starting the next screen.
        listView.setAdapter(new FilterFragment(this, durations));
    }
}
