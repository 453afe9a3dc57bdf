/*
 * Drives MainActivity through Robolectric: it taps buttons found by their label text, answers the
 * storage-permission dialog by hand and checks the intents the screen starts. setUp starts the
 * servers, clears the static AppConfig links and marks the app as already registered, so each test
 * begins from the same shared state. Tests that need links set them themselves. The permission
 * tests rely on answer to take the dialog intent and feed back the result the platform would
 * return. The registration test removes the mark and watches the backend's recorded form posts.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import bravetor.moviemaker.gallery.GalleryActivity;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.util.FilePaths;
import server.StandInServers;

/**
 * The home screen (MainActivity, opened by the splash screen's start button): its buttons, its
 * popup menu, and the first-run registration with the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * 0 and -1 are the values of PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, the
     * values the results array carries.
     */
    private static final int GRANTED = 0;
    private static final int DENIED = -1;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        app = RuntimeEnvironment.getApplication();
        // AppConfig fields are static and outlive each test, so they are emptied here; otherwise
        // links loaded by another test would change what the menu items do.
        AppConfig.acLink = "";
        AppConfig.privacyLink = "";
        AppConfig.splashLinks.clear();
        AppConfig.exitLinks.clear();
        // Not the first run: only the registration test registers.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("gm", "1").commit();
    }

    private MainActivity home() {
        // setup runs create, start, resume and visible, so by the time this returns the first-run
        // check has run and the buttons are wired.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the home screen's button with this label, as the user taps it. */
    private void tap(Activity activity, int label) {
        View button = find(activity.getWindow().getDecorView(), activity.getString(label));
        // Asserting first gives a failure that names the missing label instead of a
        // NullPointerException.
        assertNotNull(activity.getString(label), button);
        // performClick returns false when no click listener is set, so this also proves the button
        // is wired.
        assertTrue(button.performClick());
    }

    private static View find(View view, String text) {
        // Matches the whole text of a TextView exactly. A Button is a TextView, so labels on
        // buttons match too. The first match in depth-first order wins.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The screen asked for the storage permission (the platform's dialog is all it started); the
     * user answers, and the platform hands the answer back. Gives the request code.
     */
    private int answer(Activity activity, int result) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        // A second started activity would mean the tap did more than ask for the permission.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // On GRANTED the app-wide permission is granted as well, so later checks by the screen
        // agree with the answer delivered; on DENIED the state the test set earlier stays.
        if (result == GRANTED) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        // The extras mirror the platform's permission result, so the activity receives them as the
        // answer to its request.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
        // The request code is returned so that each test can check which action asked.
        return request.requestCode;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network models being offline; online uses a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void createVideoWithPermissionOpensGallery() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity home = home();
        tap(home, R.string.create_video);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
        // 23 is the request code the gallery is expected to be started with. Because the
        // permission was already granted, no permission request may be made at all.
        assertEquals(23, started.requestCode);
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void createVideoWithoutPermissionAsksUntilGrantedOrToldNotTo() {
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity home = home();
        tap(home, R.string.create_video);
        // After a plain denial the platform would show a reason, so the screen asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // Trace: the first answer is DENIED while a reason would be shown, so the screen asks
        // again with the same code 36. The second answer is GRANTED, so the gallery opens.
        assertEquals(36, answer(home, DENIED));
        assertEquals(36, answer(home, GRANTED));
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After "don't ask again" it does not ask again.
        shadowOf(app).denyPermissions(STORAGE);
        // A denial with no reason to show means "don't ask again", so after this DENIED answer
        // nothing is started.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        tap(home, R.string.create_video);
        assertEquals(36, answer(home, DENIED));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void myVideosAsksWithCode15ThenOpensTheList() {
        // App start-up (AppInitializer) made the folder the list reads.
        assertTrue(new File(FilePaths.getVideoDirectory()).isDirectory());
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity home = home();
        tap(home, R.string.my_videos);
        // The code differs from Create Video's 36, and granting opens the video list instead of
        // the gallery.
        assertEquals(15, answer(home, GRANTED));
        assertEquals(MyVideoListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesTheBannerAndOffersItWithTheStoreLink() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity home = home();
        tap(home, R.string.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=bravetor.moviemaker",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared file is expected at image.png in the external cache dir. Its decoded size
        // must match the banner resource, so scaling the image on write would fail here.
        File image = new File(home.getExternalCacheDir(), "image.png");
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap written = BitmapFactory.decodeFile(image.getPath());
        Bitmap banner = BitmapFactory.decodeResource(home.getResources(), R.mipmap.banner);
        assertEquals(banner.getWidth(), written.getWidth());
        assertEquals(banner.getHeight(), written.getHeight());
    }

    /** Start button of the splash screen → home; the menu's "More Apps" opens the served ac_link. */
    @Test
    public void menuMoreAppsOpensTheServedLink() throws Exception {
        // The splash screen has to load the links first; the condition waits until acLink has been
        // filled from the served JSON.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.acLink.length() > 0;
            }
        });
        tap(splash, R.string.start);
        // The start button's intent is handed to MainActivity, so the home screen is built as the
        // splash screen opened it.
        Intent skip = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, skip).setup().get();
        home.findViewById(R.id.menu).performClick();

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        Menu menu = popup.getMenu();
        // Four items are expected, but only More Apps and Privacy Policy are exercised.
        assertEquals(4, menu.size());
        // Items are chosen by calling the popup's click listener with the menu item, as a tap on
        // that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.more));
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Bravetor", more.getDataString());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.privacy_policy));
        assertEquals(WebActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Offline, "More Apps" and "Privacy Policy" toast; "Rate Us" with no market app toasts; Back opens the exit screen. */
    @Test
    public void fallbacksWhenNothingCanOpenAndBackLeavesForExit() {
        // The links are set by hand, so it is the offline state that stops each item, not an empty
        // link.
        AppConfig.acLink = "market://search?q=pub:Bravetor";
        AppConfig.privacyLink = "http://links.example/service/www/privacy.html";
        MainActivity home = home();
        // Going offline after the screen is built still takes effect, because the connection is
        // checked when an item is tapped.
        setOnline(false);
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int item : new int[] {R.id.more, R.id.privacy_policy}) {
            // Reset before each item, so each assertion sees only the toast that item raised.
            ShadowToast.reset();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(home).getNextStartedActivity());

        // checkActivities(true) makes startActivity throw for intents that no installed activity
        // resolves, so the Rate Us market intent cannot open and the screen must fall back to a
        // toast.
        shadowOf(app).checkActivities(true);
        tap(home, R.string.rate_us);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from the exit screen
        // cannot return to the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
    }

    /** Offline first launch leaves gm "0"; the next online launch registers once; later launches never again. */
    @Test
    public void registersOnceOnTheFirstOnlineLaunch() throws Exception {
        // Registrations pile up across tests in the same run because the list is static, so counts
        // are taken relative to this starting size.
        final int before = StandInServers.backend.registrations.size();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // Clearing removes the gm value set in setUp, which turns this launch into a first run.
        prefs.edit().clear().commit();
        setOnline(false);
        home();
        // An offline first run stores "0" and posts nothing.
        assertEquals("0", prefs.getString("gm", null));

        setOnline(true);
        home();
        // Online, gm is "1" right after setup, while the post reaches the backend later, hence the
        // wait.
        assertEquals("1", prefs.getString("gm", null));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServers.backend.registrations.size() > before;
            }
        });
        Map<String, String> form = StandInServers.backend.registrations.get(before);
        // The form must carry app_id 102 and the device_token value shown.
        assertEquals("102", form.get("app_id"));
        assertEquals("Movie Maker", form.get("device_token"));

        // A third launch must not post again. The sleep and the looper idle give any background
        // request time to be recorded before the count is checked.
        home();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, StandInServers.backend.registrations.size());
    }
}
