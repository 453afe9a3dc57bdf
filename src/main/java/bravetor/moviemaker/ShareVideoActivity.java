/*
 * Result screen for a finished video. onCreate loads the layout, points the trimmer view at the
 * path kept in AppConfig, loads a native ad, takes a Segment from the intent and copies the file
 * named by its text under a time-stamped name. It then schedules the rate dialog for three seconds
 * later. The share button builds a popup whose icons send one shared ACTION_SEND intent to a
 * chosen app or to the system chooser. The rate dialog shows only while the static
 * AppConfig.enabled flag is set, and "remind later" clears it. Back, whether the key or the
 * on-screen button, goes to MainActivity and finishes this screen.
 */
package bravetor.moviemaker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.model.Segment;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.util.FilePaths;
import bravetor.moviemaker.videotrimmer.K4LVideoTrimmer;
import bravetor.moviemaker.videotrimmer.interfaces.K4LVideoListener;
import bravetor.moviemaker.videotrimmer.interfaces.TrimListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;

/**
 * Shows the saved video, copies it into the app's video directory and offers sharing and rating.
 * The video path is always read from AppConfig.sharedVideoPath, not from the intent.
 */
public class ShareVideoActivity extends AppCompatActivity implements TrimListener, K4LVideoListener {

    /**
     * Null when the layout has no timeLine view. In that case no listeners are attached and no
     * video is set.
     */
    K4LVideoTrimmer videoTrimmer;
    /**
     * Read from the intent in onCreate; its text is used as the source path of the copy.
     */
    private Segment videoEntity;
    String videoPath;

    ImageView shareButton;
    LinearLayout adContainer;

    /**
     * The toast is posted to the UI thread, so this callback can come from a worker thread. The
     * viewer is started and the screen finished on the calling thread.
     */
    @Override
    public void onVideoSaved(final Uri uri) {

        runOnUiThread(new Runnable() {
            public void run() {

                Toast.makeText(ShareVideoActivity.this, getString(R.string.video_saved_at, uri.getPath()), Toast.LENGTH_SHORT).show();
            }
        });

        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Sets both the uri and the type. Calling setType alone would clear the data uri set in
        // the constructor.
        viewIntent.setDataAndType(uri, "video/mp4");
        startActivity(viewIntent);
        finish();
    }

    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(ShareVideoActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void initViews() {

        shareButton = (ImageView) findViewById(R.id.share);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            // Opens MainActivity and finishes, in the same way as onBackPressed.
            public void onClick(View v) {


                Intent intent = new Intent(ShareVideoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Must run before setVideoURI below, which reads videoPath.
        loadVideoPath();

        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (videoTrimmer != null) {
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            // A plain file path parses into a Uri with no scheme, whose path is the file path.
            videoTrimmer.setVideoURI(Uri.parse(videoPath));
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }


    @Override
    public void onTrimStarted() {
    }

    @Override
    public void onTrimFinished() {
        // Releases the trimmer before the screen closes.
        videoTrimmer.destroy();
        finish();
    }

    @Override
    public void onTrimProgress() {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    public void loadVideoPath() {

        videoPath = AppConfig.sharedVideoPath;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then MainActivity is started in its place.
        super.onBackPressed();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video);

        initViews();
        loadNativeAd();

        // The launching intent must carry a Segment under "extra.video.entity"; the next line
        // dereferences it.
        videoEntity = (Segment) getIntent().getSerializableExtra("extra.video.entity");
        // The file name is the current time in milliseconds followed by "video.mp4". A clock value
        // of 123456 gives "<video directory>/123456video.mp4", so each save gets a new name.
        FilePaths.copyFile(videoEntity.getText(), FilePaths.getVideoDirectory() + "/" + System.currentTimeMillis() + "video.mp4");

        // The rate dialog appears 3000 ms after creation, on the main thread's handler, unless the
        // screen has been left by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    showRateDialog();
            }
        }, 3000);

    }


    /**
     * Builds the ad view in code at 360 by 132 dp and starts its request before putting it on
     * screen.
     */
    public void loadNativeAd() {

        adContainer = (LinearLayout) findViewById(R.id.ll_Adview);
        NativeExpressAdView admob = new NativeExpressAdView(this);
        admob.setAdSize(new AdSize(360,132));
        admob.setAdUnitId(getString(R.string.admob_native_med));

        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        admob.loadAd(adRequest);

        if (adContainer != null) {
            // Clears any earlier ad view, so repeat calls leave only one ad in the container.
            adContainer.removeAllViews();
        }
        adContainer.addView(admob);

    }

    /**
     * A new popup is built on each call. All five icons share the single intent iShare, changing
     * only its target package before each start.
     */
    public PopupWindow createSharePopup() {
        PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.popup, null);

        final ImageView fb = (ImageView) layout.findViewById(R.id.fb);
        final ImageView wtsapp = (ImageView) layout.findViewById(R.id.wtsapp);
        final ImageView insta = (ImageView) layout.findViewById(R.id.insta);
        final ImageView hike = (ImageView) layout.findViewById(R.id.hike);
        final ImageView share = (ImageView) layout.findViewById(R.id.more);

        final Intent iShare = new Intent(Intent.ACTION_SEND);
        iShare.setType("video/*");
        // The shared text carries a store link built from this app's own package name.
        iShare.putExtra(Intent.EXTRA_TEXT, "Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
        iShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConfig.sharedVideoPath)));

        fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Limits the intent to that package. If the app is not installed,
                    // startActivity throws ActivityNotFoundException, the catch turns it into a
                    // toast, and the same happens for the other app buttons below.
                    iShare.setPackage("com.facebook.katana");

                    startActivity(iShare);

                } catch (Exception e) {

                    Toast.makeText(ShareVideoActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        wtsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    iShare.setPackage("com.whatsapp");
                    startActivity(iShare);

                } catch (Exception e) {
                    Toast.makeText(ShareVideoActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        insta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    iShare.setPackage("com.instagram.android");
                    startActivity(iShare);
                } catch (Exception e) {

                    Toast.makeText(ShareVideoActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        hike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    iShare.setPackage("com.bsb.hike");
                    startActivity(iShare);
                } catch (Exception e) {

                    Toast.makeText(ShareVideoActivity.this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }

            }
        });


        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shared intent may still target an app picked before
                iShare.setPackage(null);
                startActivity(Intent.createChooser(iShare, "Share Image using"));
            }
        });

        // Closes the popup window when touch outside.
        popupWindow.setFocusable(true);
        // The popup sizes itself to the inflated layout.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(layout);

        return popupWindow;
    }


    /**
     * Each call makes a fresh popup and shows it under the share icon, moved 40 pixels left and 18
     * pixels down.
     */
    public void shareclick(View v) {

        createSharePopup().showAsDropDown(shareButton, -40, 18);
    }

    public void showRateDialog() {

        // The translucent theme lets the screen behind show through the dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog takes the full screen size, e.g. a 1080x1920 display gives a 1080x1920
        // dialog.
        int pxHeight = metrics.heightPixels;
        int pxWidth = metrics.widthPixels;
        // Back presses do not close it; only the three buttons dismiss it.
        dialog.setCancelable(false);
        // Fully transparent, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(pxWidth, pxHeight);
        dialog.setContentView(R.layout.rate_dialog);

        final TextView rate = (TextView) dialog.findViewById(R.id.rate);
        final TextView later = (TextView) dialog.findViewById(R.id.remindlater);
        final TextView notnow = (TextView) dialog.findViewById(R.id.nothanks);
        final ImageView img = (ImageView) dialog.findViewById(R.id.img);


        Animation blink_anim;
        blink_anim = AnimationUtils.loadAnimation(this, R.anim.blink_splash);

        // setAnimation attaches the blink so it plays when the image is next drawn.
        img.setAnimation(blink_anim);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page first, then dismisses the dialog.
                openPlayStore();
                dialog.dismiss();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the static flag stops every later showRateDialog call from showing the
                // dialog while the process lives. Nothing in this class sets it back to true.
                AppConfig.enabled = false;
                dialog.cancel();
            }
        });

        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without touching the flag, so the dialog can appear again on the next
                // visit.
                dialog.cancel();
            }
        });


        // The dialog is fully built even when the flag is off; it is then just never shown.
        if (AppConfig.enabled) {
            dialog.show();
        }


    }

    /**
     * Uses the market: scheme. With no app to handle it, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    public void openPlayStore() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

}
