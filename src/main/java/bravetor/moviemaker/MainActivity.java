/*
 * Home screen of the app. onCreate starts FilePaths setup on a background thread, goes fullscreen,
 * starts push token registration once, finds the views and, when online, loads an AdMob
 * interstitial, a Facebook interstitial and a Facebook native ad. Buttons and the popup menu lead
 * to the gallery, the saved video list, sharing and the store pages. On Android 6 and later, the
 * gallery, video list and share actions first need READ_EXTERNAL_STORAGE, and
 * onRequestPermissionsResult resumes the action tied to each request code. A finished gallery pick
 * opens ShareVideoActivity, and back goes to ExitActivity.
 */
package bravetor.moviemaker;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.gallery.GalleryActivity;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.push.TokenRegistrar;
import bravetor.moviemaker.util.FilePaths;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the menu icon, whose clicks reach onClick.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView menuButton;

    /**
     * Inflated native ad layout, replaced each time a native ad loads.
     */
    private LinearLayout adView;
    private InterstitialAd fbInterstitial;
    /**
     * Null until loadAds runs with a network; showAdMobInterstitial checks for that.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    LinearLayout bannerLayout;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;

    TextView  titleLabel, titleColorLabel;
    /**
     * Copy of the "gm" preference: empty before the first run, "0" while registration has not been
     * started, "1" afterwards.
     */
    String gmState;
    static SharedPreferences.Editor  prefsEditor;
    static SharedPreferences prefs;

    // Starts the registration task once; the "gm" preference records whether it was started.
    private void registerTokenOnce(String appName) {

        // Read from the preferences file named after the package.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmState = prefs.getString("gm", "");

        // On the first run, "0" is seeded so that the check below starts the registration.
        if (gmState.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmState = prefs.getString("gm", "");
        }
        // An offline launch leaves the flag at "0", so registration is tried again on a later
        // launch. The flag becomes "1" only after execute returns without throwing; an exception
        // skips that write and is swallowed.
        if (AppConfig.isNetworkAvailable(MainActivity.this)) {
            try {
                if (gmState.equals("0")) {
                    new TokenRegistrar(getApplicationContext()).execute(appName);

                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The menu icon uses this activity as its listener, so its clicks go through onClick to
     * showPopup.
     */
    private void initViews() {
        titleLabel = (TextView) findViewById(R.id.lblTitle);
        titleColorLabel = (TextView) findViewById(R.id.lblTitlecolor);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        menuButton = (ImageView) findViewById(R.id.menu);
        menuButton.setOnClickListener(this);
    }

    /**
     * Opens the address held in AppConfig.acLink. The menu handler checks that it is non-null and
     * that the network is up before calling this.
     */
    private void openMoreApps() {
        Uri uri = Uri.parse(AppConfig.acLink);
        Intent mainIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Opened for result with code 26, which onActivityResult takes no action on.
     */
    private void openMyVideos() {
        Intent intent = new Intent(MainActivity.this, MyVideoListActivity.class);
        startActivityForResult(intent, REQUEST_SHARE_VIDEO_ACTIVITY);

    }

    /**
     * Starts the gallery for result and shows an AdMob interstitial over it if one has finished
     * loading; otherwise no ad appears.
     */
    private void openGallery() {
        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
        startActivityForResult(intent, REQ_GALLERY);
        showAdMobInterstitial();
    }

    /**
     * Builds, but does not load, an interstitial for the ad unit in
     * R.string.interstitial_full_screen. The caller must store the result in adMobInterstitial
     * before calling loadAdMobAd.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            // The listener's onAdClosed() requests another ad through loadAdMobAd, which uses
            // adMobInterstitial. That field must therefore already hold this object.
            @Override
            public void onAdClosed() {
                loadAdMobAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return mInterstitialAd;
    }

    /**
     * Needs adMobInterstitial to be set. It is only called after loadAds assigns it, or from that
     * ad's own close callback.
     */
    private void loadAdMobAd() {
        //creating a new add request
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adMobInterstitial.loadAd(adRequestBuilder.build());
    }

    /**
     * Writes the banner image as a PNG to image.png in the external cache, replacing any earlier
     * copy; the quality of 100 has no effect because PNG is lossless. It then offers the image
     * with the store link through a chooser.
     */
    private void share() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);

        File file = new File(getExternalCacheDir() + "/" + "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            // An I/O failure closes the file and is rethrown unchecked, so the share intent is
            // never sent and the exception reaches the caller.
            throw new RuntimeException(e);
        }
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        // this is the text that will be shared
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(i, "Share Image using"));

    }

    /**
     * Shows the AdMob ad only when one is loaded. A null field (offline at start) or a load still
     * pending shows nothing.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Creates the Facebook interstitial and loads it immediately. After each dismissal a new ad is
     * loaded, so the next showFbInterstitial call has one ready. Load errors are ignored.
     */
    private void createFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.inter_fb));

        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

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
                fbInterstitial.loadAd();
            }
        });

        fbInterstitial.loadAd();

    }

    /**
     * Shows the Facebook ad only if the field is set and an ad has loaded; otherwise nothing
     * happens.
     */
    private void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Instead of the default finish, back opens ExitActivity in a cleared task, which removes this
     * activity and the rest of the current task's stack.
     */
    @Override
    public void onBackPressed() {

        Intent exitIntent = new Intent(MainActivity.this,
                ExitActivity.class);
        exitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(exitIntent);
    }


    /**
     * Takes the clicked view, the signature layouts use for onClick handlers. On Android 6 and
     * later without storage permission, it asks for it with code 36, and the gallery opens later
     * from onRequestPermissionsResult. Older versions grant the permission at install, so the
     * gallery opens directly.
     */
    public void createvideo(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSION_REQUEST_CODE_FOR_CREATE_VIDEO);
                }
            }

        } else {
            openGallery();
        }
    }

    /**
     * Uses the market: scheme, which the store app handles. The shared text and the exit screen
     * use the https store address instead.
     */
    public void openRatePage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent mainIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offline, nothing is created, so both interstitial fields stay null and no native ad is
     * requested.
     */
    public void loadAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            adMobInterstitial = createAdMobInterstitial();
            loadAdMobAd();
            createFbInterstitial();
            loadNativeAd();
        }

    }

    /**
     * Creates a Facebook native ad. The ad view is built only when it loads, so a failed load
     * leaves the container untouched.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));


        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

                // Create native UI using the ad metadata.
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // The view is inflated without attaching it, then added after any earlier ad view
                // is removed, so the container holds one ad at a time.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                if(nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);


                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);


                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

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


        });
        nativeAd.loadAd();

    }


    /**
     * Same permission flow as createvideo, but with request code 15 and the saved video list as
     * the target.
     */
    public void myvideo(final View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openMyVideos();
            } else {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                }
            }

        } else {
            openMyVideos();
        }
    }

    /**
     * Activity request codes: 23 for the gallery and 26 for the share-video screen. The permission
     * codes 1, 15 and 36 are separate and are handled in onRequestPermissionsResult.
     */
    private static final int REQ_GALLERY = 23;
    private static final int REQUEST_SHARE_VIDEO_ACTIVITY = 26;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A finished gallery pick opens ShareVideoActivity with code 26.
                case REQ_GALLERY:
                    startActivityForResult(new Intent(MainActivity.this, ShareVideoActivity.class),
                            REQUEST_SHARE_VIDEO_ACTIVITY);
                    showFbInterstitial();
                    break;
                // A result for request code 2 passes RESULT_OK on to this activity's caller and
                // closes this activity.
                case 2:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu:
                showPopup(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // FilePaths.init runs on its own thread, and onCreate does not wait for it to finish.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                FilePaths.init();
            }
        });
        t.start();

        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The app name is passed to the registration task as its argument.
        registerTokenOnce(getString(R.string.app_name));

        initViews();
        // Runs after initViews because the native ad fills the nativeAdContainer found there.
        loadAds();

    }

    /**
     * View-taking entry points like this can serve as layout click handlers.
     */
    public void rateus(View view) {
        openRatePage();
    }

    /**
     * Same permission gate as createvideo, using request code 1 so that onRequestPermissionsResult
     * can resume sharing.
     */
    public void share(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }

        } else {
            share();
        }

    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantResults) {

        // Each code leads back to the action that asked for it: 1 for share, 15 for the video
        // list, 36 for the gallery. On denial the permission is requested again while it is still
        // missing, unless the user chose not to be asked again. An interrupted request has no
        // results and changes nothing.
        if (aGrantResults.length == 0) {
            return;
        }
        switch (aRequestCode) {
            case 1:
                // Only the first result is read, since each request asks for a single permission.
                if (aGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    share();
                } else {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
                break;
            case 15:
                if (aGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMyVideos();
                } else {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
                    }
                }
                break;

            case PERMISSION_REQUEST_CODE_FOR_CREATE_VIDEO:
                if (aGrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_FOR_CREATE_VIDEO);

                    }
                }
                break;

        }
    }

    /**
     * Code for the storage request made by createvideo.
     */
    private static final int PERMISSION_REQUEST_CODE_FOR_CREATE_VIDEO = 36;

    /**
     * Builds the overflow menu from R.menu.splash_menu, anchored to the clicked view. The
     * reflective lookup of the popup's mPopup field only makes that field accessible. If the
     * lookup fails, the trace is printed and the menu still shows.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.splash_menu, popup.getMenu());
        try {
            Field mFieldPopup = Class.forName(popup.getClass().getName()).getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.more:
                        // The store item and the privacy item both need a network and a non-null
                        // link in AppConfig. If either is missing, the same no-connection toast is
                        // shown.
                        if (AppConfig.isNetworkAvailable(MainActivity.this) && AppConfig.acLink != null) {
                            openMoreApps();
                        } else {
                            Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.rate:
                        openRatePage();
                        break;
                    case R.id.privacy_policy:
                        if (AppConfig.isNetworkAvailable(MainActivity.this) && AppConfig.privacyLink != null) {
                            Intent intent = new Intent(MainActivity.this, WebActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }

                        break;


                    case R.id.share:

                        // Repeats the permission gate of share(View), with code 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                share();
                            } else {
                                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                }
                            }

                        } else {
                            share();
                        }

                        break;

                }
                // Every item, including unmatched ones, reports the click as handled.
                return true;
            }
        });


        popup.show();


    }


}
