/*
 * Splash screen that shows a grid of promoted app links and starts ad loading. When online,
 * startLoading loads an interstitial and asks AppLinkService for the splash and exit lists; the
 * service reports back through the LinkCallback methods, which store non-empty lists in AppConfig
 * and show the splash list. When offline, it falls back to JSON cached in Preferences under
 * "splash1_json". A NetworkChangeReceiver is registered between onResume and onPause and re-runs
 * startLoading on connectivity changes. Skip opens MainActivity and shows the interstitial if it
 * is ready; Back opens ExitActivity in a cleared task.
 */
package bravetor.moviemaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import bravetor.moviemaker.adapter.AppListAdapter;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.parser.AppLink;
import bravetor.moviemaker.parser.AppLinkService;
import bravetor.moviemaker.parser.AppLinkService.LinkCallback;
import bravetor.moviemaker.parser.NetworkChangeReceiver;
import bravetor.moviemaker.parser.Preferences;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements LinkCallback {

    ImageView firstLogo;
    ImageView secondLogo;
    private InterstitialAd interstitialAd;

    private Preferences configStore;
    private GridView appGrid;

    private NetworkChangeReceiver networkReceiver;

    private AppListAdapter appListAdapter;

    private AppLinkService appListLoader;


    /**
     * Each call builds a new adapter over the given list and replaces the grid's click handler, so
     * the latest list wins.
     */
    private void showAppList(final ArrayList<AppLink> appLinks) {

        appGrid.setVisibility(View.VISIBLE);

        appListAdapter = new AppListAdapter(this, appLinks);
        appGrid.setAdapter(appListAdapter);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap opens the link only when isNetworkAvailable passes; otherwise it shows a
                // toast.
                if (isNetworkAvailable()) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(appLinks.get(position).getLink()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(SplashActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    private void initViews() {
        firstLogo = (ImageView) findViewById(R.id.img1);
        secondLogo = (ImageView) findViewById(R.id.img2);
        appGrid = (GridView) findViewById(R.id.rvApplist);

        firstLogo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_splash));
        secondLogo.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blink_splash));

    }

    /**
     * True only when there is an active network and the mobile or Wi-Fi network is connected or
     * connecting. An active connection of another type, with both of those down, gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNetWorkInfo != null && mobileNetWorkInfo.isConnectedOrConnecting()) {
                isAvailable = true;

            } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isAvailable = true;

            }
        }
        return isAvailable;

    }

    private void loadAppList() {
        // Asynchronous; results arrive in onSplashLinks.
        appListLoader.fetchSplashLinks(this, AppConfig.splashPath);
    }

    private void loadExitList() {
        // Asynchronous; results arrive in onExitLinks.
        appListLoader.fetchExitLinks(this, AppConfig.exitPath);
    }

    /**
     * Reads the cached JSON string. An empty or missing value does nothing.
     */
    private void parseSplashConfig() {

        String json = configStore.getString("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(json);
                // optString returns an empty string for a missing key, so a missing or empty
                // "ac_link" or "privacy_link" leaves the AppConfig value unchanged.
                if (jo.optString("ac_link") != null && !TextUtils.isEmpty(jo.optString("ac_link")))
                    AppConfig.acLink = jo.optString("ac_link");

                if (jo.optString("privacy_link") != null && !TextUtils.isEmpty(jo.optString("privacy_link")))
                    AppConfig.privacyLink = jo.optString("privacy_link");


                // getJSONArray throws JSONException when "data" is missing. The catch then skips
                // the grid, but any links already copied above stay set.
                JSONArray jsonArray = jo.getJSONArray("data");
                // An empty array leaves the grid as it was.
                if (jsonArray.length() != 0) {
                    ArrayList<AppLink> splashList = appListLoader.parseLinks(jsonArray);
                    showAppList(splashList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as elsewhere: load once, then reload after each dismissal. Each startLoading
     * call online builds a new ad object.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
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
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onSplashLinks(ArrayList<AppLink> splashLinks) {

        if (splashLinks != null && splashLinks.size() > 0) {
            AppConfig.splashLinks = splashLinks;
            showAppList(splashLinks);
        }
    }

    @Override
    public void onExitLinks(ArrayList<AppLink> exitLinks) {
        if (exitLinks != null && exitLinks.size() > 0) {
            AppConfig.exitLinks = exitLinks;

        }
    }

    /**
     * Runs for each broadcast the receiver passes on, so a reconnect reloads ads and lists.
     */
    public void onNetworkChanged() {
        startLoading();
    }

    public void startLoading() {

        // AppConfig.exitLinks and AppConfig.splashLinks must be non-null here, since their sizes
        // are read directly.
        if (AppConfig.isNetworkAvailable(this)) {
            loadInterstitialAd();

            loadAppList();

            // Exit links are fetched only while none are cached.
            if (AppConfig.exitLinks.size() <= 0) {
                loadExitList();
            }

            // Links already cached show at once, without waiting for the network reply.
            if (AppConfig.splashLinks.size() > 0) {
                showAppList(AppConfig.splashLinks);
            } else {
                loadAppList();
            }
        } else {
            // Offline, only the cached JSON can fill the grid.
            parseSplashConfig();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the splash screen first. The flags then start ExitActivity as a new task
        // and clear the old one.
        super.onBackPressed();
        Intent intent = new Intent(this, ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or the framework throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The loader and the preference store must exist before startLoading below, which uses
        // both.
        appListLoader = new AppLinkService();
        configStore = Preferences.getInstance(this);

        initViews();
        startLoading();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver only works while the screen is in
        // the foreground.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and replaces the one released in the last
        // onPause.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Opens WebActivity only when online and a privacy link is known. A missing link also shows
     * the no-connection toast.
     */
    public void privacypolicy(View v) {

        if (AppConfig.isNetworkAvailable(SplashActivity.this)
                && AppConfig.privacyLink != null) {
            startActivity(new Intent(SplashActivity.this, WebActivity.class));
        } else {
            Toast.makeText(SplashActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts MainActivity without finishing the splash screen. The ad, if loaded, shows over the
     * new screen.
     */
    public void skip(View v) {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        showInterstitialAd();

    }
}
