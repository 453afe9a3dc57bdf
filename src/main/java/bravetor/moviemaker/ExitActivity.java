/*
 * Exit screen that offers other apps before the user leaves. onCreate builds the views, then
 * loadApps either asks AppLinkService for a fresh link list, whose result arrives in onExitLinks,
 * or, offline, parses a cached JSON string from Preferences. Both paths feed showApps, which
 * splits one list by position into up to three grids and fills the three backing lists that the
 * item click handlers later index into. The yes button finishes, the no button returns to
 * SplashActivity, and back does nothing, so those buttons are the only way out. A connectivity
 * receiver is registered in onResume and unregistered in onPause.
 */
package bravetor.moviemaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.adapter.AppListAdapter;
import bravetor.moviemaker.adapter.AppListAdapter2;
import bravetor.moviemaker.adapter.RatedAppAdapter;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.parser.AppLink;
import bravetor.moviemaker.parser.AppLinkService;
import bravetor.moviemaker.parser.ExpandableGridView;
import bravetor.moviemaker.parser.NetworkChangeReceiver;
import bravetor.moviemaker.parser.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LinkCallback so that AppLinkService can hand fetched link lists back to onSplashLinks
 * and onExitLinks.
 */
public class ExitActivity extends Activity implements AppLinkService.LinkCallback {

    /**
     * Split points used by showApps. recommendedCount is how many links go to the first grid, and
     * awesomeEnd is the exclusive end index of the second. Both are rewritten on every showApps
     * call.
     */
    int recommendedCount, awesomeEnd, totalCount;

    /**
     * Backing lists for the three grids. The click handlers map a grid position to the same index
     * in the matching list, so each list must hold exactly the entries its grid shows.
     */
    ArrayList<AppLink> recommendedApps, awesomeApps, likeApps;

    AppLinkService appLoader;
    private LinearLayout appsLayout;

    private TextView rateButton, recommendedTitle, awesomeTitle, likeTitle, yesButton;

    BroadcastReceiver networkReceiver;

    ExpandableGridView recommendedGrid,awesomeGrid, likeGrid;
    private TextView noButton;

    private Preferences configStore;
    /**
     * With a network, this asks AppLinkService for fresh exit links. If links from an earlier
     * fetch are already in AppConfig.exitLinks, it shows them at once, and onExitLinks redraws
     * when the fresh list arrives. Offline, it falls back to the cached JSON.
     */
    public void loadApps() {

        if(isNetworkConnected()){

            fetchApps();
            if(AppConfig.exitLinks.size() > 0){
                showApps(AppConfig.exitLinks);
            }else {
                fetchApps();
            }

        }else {

            loadCachedApps();
        }
    }

    /**
     * Splits the list by position. Fewer than 6 links all go to the first grid. From 6 to 10
     * links, 6 go to the first grid and the rest to the second. Above 10, the grids get 6, 4 and
     * the remainder; for 13 links that is indices 0–5, 6–9 and 10–12. The lists are cleared first,
     * so a second call (cached links, then fetched ones) does not append duplicates.
     */
    private void showApps(ArrayList<AppLink> links) {

        recommendedApps.clear();
        awesomeApps.clear();
        likeApps.clear();

        if(links.size() < 6){
            recommendedCount = links.size();
            showAppSections(true,false,false,links);
        }else  {
            // Exactly 6 links reach this branch with awesomeEnd at 6. The second section is then
            // made visible with no entries.
            recommendedCount = 6;

            if(links.size() <= 10){
                awesomeEnd = links.size();
                showAppSections(true,true,false,links);
            }else {
                awesomeEnd = 10;
                totalCount = links.size();
                showAppSections(true,true,true,links);
            }

        }

    }

    /**
     * For each flag, this either fills that section's list from links and attaches a new adapter,
     * or hides that section's grid and title. The ranges come from recommendedCount and
     * awesomeEnd, so showApps must set them before calling.
     */
    private void showAppSections(boolean showRecommended,boolean showAwesome, boolean showLike, ArrayList<AppLink> links){

        if(showRecommended){

            appsLayout.setVisibility(View.VISIBLE);

            for(int i = 0; i < recommendedCount; i++){
                recommendedApps.add(links.get(i));
                Log.d("size", "setRecyclerView: " +recommendedApps.size());
            }

            final AppListAdapter recommendedAdapter = new AppListAdapter(
                    ExitActivity.this, recommendedApps);

            // setAdapter goes through runOnUiThread, which runs it immediately when already on the
            // UI thread and queues it otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recommendedGrid.setAdapter(recommendedAdapter);
                }
            });

            recommendedGrid.setVisibility(View.VISIBLE);
            recommendedTitle.setVisibility(View.VISIBLE);
        }else {
            recommendedGrid.setVisibility(View.GONE);
            recommendedTitle.setVisibility(View.GONE);
        }

        if(showAwesome){
            // awesomeEnd is an exclusive end index. With 8 links it is 8, so the
            // loop takes indices 6 and 7, which is two apps.
            for(int j = 6; j < awesomeEnd; j++){
                awesomeApps.add(links.get(j));
                Log.d("size", "setRecyclerView: " +awesomeApps.size());
            }
            final AppListAdapter2 awesomeAdapter = new AppListAdapter2(
                    ExitActivity.this, awesomeApps);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    awesomeGrid.setAdapter(awesomeAdapter);
                }
            });
            awesomeGrid.setVisibility(View.VISIBLE);
            awesomeTitle.setVisibility(View.VISIBLE);
        }else {
            awesomeGrid.setVisibility(View.GONE);
            awesomeTitle.setVisibility(View.GONE);
        }

        if(showLike){
            // The third section takes every link from index 10 to the end of the list, with no
            // upper limit.
            for(int k = 10; k < links.size(); k++){
                likeApps.add(links.get(k));
                Log.d("size", "setRecyclerView: " +likeApps.size());
            }
            final RatedAppAdapter likeAdapter = new RatedAppAdapter(
                   ExitActivity.this, likeApps);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    likeGrid.setAdapter(likeAdapter);
                }
            });
            likeGrid.setVisibility(View.VISIBLE);
            likeTitle.setVisibility(View.VISIBLE);
        }else {
            likeGrid.setVisibility(View.GONE);
            likeTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the views and hides the titles and the whole app area until showApps has something to
     * show. It also creates the empty backing lists and wires the three buttons. It must run
     * before loadApps, which uses these lists and views.
     */
    private void initViews() {

        noButton = (TextView) findViewById(R.id.btnNo);
        yesButton = (TextView) findViewById(R.id.btnYes  );
        rateButton = (TextView) findViewById(R.id.btnRate);

        recommendedGrid = (ExpandableGridView) findViewById(R.id.gvAppList);
        recommendedGrid.setExpanded(true);
        awesomeGrid = (ExpandableGridView) findViewById(R.id.gvAppList1);
        awesomeGrid.setExpanded(true);
        likeGrid = (ExpandableGridView) findViewById(R.id.gvAppList2);
        likeGrid.setExpanded(true);

        recommendedTitle = (TextView) findViewById(R.id.tv_recomm_app);
        awesomeTitle = (TextView) findViewById(R.id.tv_awsm_app);
        likeTitle = (TextView) findViewById(R.id.tv_like_app);

        recommendedTitle.setVisibility(View.GONE);
        awesomeTitle.setVisibility(View.GONE);
        likeTitle.setVisibility(View.GONE);

        appsLayout = (LinearLayout) findViewById(R.id.loutApps);
        appsLayout.setVisibility(View.GONE);

        recommendedApps = new ArrayList<>();
        awesomeApps = new ArrayList<>();
        likeApps = new ArrayList<>();


        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the web store address from this app's package name. If no app can handle
                // it, a toast is shown instead.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                final Intent mainIntent = new Intent(Intent.ACTION_VIEW, uri);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                //Checks whether Play Store is installed or not
                try {
                    startActivity(mainIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here ends the visible app when this screen was opened from
                // MainActivity's back handler, which clears the task first.
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing to stay re-enters the app through SplashActivity and closes this
                // screen.
                Intent intent = new Intent(ExitActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reads the string stored under "exit_json", expects an object with a "data" array, and passes
     * that array through parseLinks to showApps. A missing or empty string, an empty array, or
     * malformed JSON all leave the app area hidden; JSON errors are only printed.
     */
    private void loadCachedApps() {

        String cached = configStore.getString("exit_json");
        if(!TextUtils.isEmpty(cached)){
            try {
                JSONObject cachedObj = new JSONObject(cached);
                JSONArray data = cachedObj.getJSONArray("data");
                if(data.length()!= 0)
                {
                    showApps(appLoader.parseLinks(data));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This activity is passed as the callback, so results arrive in onExitLinks.
     */
    private void fetchApps() {
        appLoader.fetchExitLinks(this, AppConfig.exitPath);
    }

    /**
     * Splash links are not used on this screen.
     */
    @Override
    public void onSplashLinks(ArrayList<AppLink> links) {

    }

    /**
     * Null or empty results are ignored, so the screen keeps whatever links it already shows.
     * Non-empty results are stored in AppConfig.exitLinks, for the next loadApps call, before
     * being drawn.
     */
    @Override
    public void onExitLinks(ArrayList<AppLink> links) {
        if(links !=null && links.size() > 0)
        {
            AppConfig.exitLinks = links;
            showApps(links);
        }
    }

    /**
     * Back is consumed without calling super, so this screen is left only through its yes or no
     * buttons or by opening a link.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Order matters here. appLoader and configStore must exist before loadApps, and initViews must
     * create the grids and lists before both loadApps and the click listeners below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        appLoader = new AppLinkService();

        configStore = Preferences.getInstance(this);

        initViews();

        loadApps();

        recommendedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each click handler takes the entry at the clicked position in its own backing
                // list and opens its link with ACTION_VIEW. Offline, it only shows a toast.
                if (isNetworkConnected())
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( recommendedApps.get(position).getLink() )  );
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        awesomeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (isNetworkConnected())
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( awesomeApps.get(position).getLink() )  );
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (isNetworkConnected())
                {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse( likeApps.get(position).getLink() )  );
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(ExitActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Unregisters the receiver registered in onResume. The two calls are paired by the lifecycle,
     * and a new receiver is created on every resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns true only when an active network is connected or connecting and the mobile or Wi-Fi
     * network is also connected or connecting. Any other active network type yields false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // test for connection
        if (activeNetwork != null
                && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo netWroWifi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netWro3G = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (netWro3G != null && netWro3G.isConnectedOrConnecting()) {
                return true;
            } else if (netWroWifi != null && netWroWifi.isConnectedOrConnecting()) {
                return true;

            } else {
                return false;
            }

        } else {
            return false;
        }

    }

}
