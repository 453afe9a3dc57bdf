/*
 * Exercises SplashActivity, WebActivity and ExitActivity against the links served from
 * stubs/links.json, both online and from answers stored in Preferences. setUp resets the static
 * AppConfig lists and links and keeps the current active network, so offline tests can restore it.
 * tearDown puts back the splash path that one test changes. startSplashOnline is the usual entry:
 * it waits for the three served names and all twelve exit links, which ExitActivity later splits
 * across three grids. Grids are read through names, which collects each row's txtname text, and
 * waitForNames keeps idling until the names match in order.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.parser.AppLink;
import bravetor.moviemaker.parser.Preferences;

/** Start screen, privacy page and exit screen against the link server stand-in (stubs/links.json). */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

    /**
     * Order matters, because the names of the rows are compared as lists.
     */
    private static final List<String> SERVED = Arrays.asList("Photo Collage", "Video Cutter", "Music Player");
    private final Context context = RuntimeEnvironment.getApplication();
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServers();
        AppConfig.splashLinks = new ArrayList<AppLink>();
        AppConfig.exitLinks = new ArrayList<AppLink>();
        AppConfig.privacyLink = "";
        AppConfig.acLink = "";
        // The default network is saved so that an offline test can switch back to it and broadcast
        // the change.
        online = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        // splashPath is static, and errorAnswerLeavesStartListAsItWas points it at a missing list;
        // restoring it keeps later tests on the real list.
        AppConfig.splashPath = "/app_link/bravetor_splash";
    }

    @Test
    public void startScreenOnlineShowsServedAppsAndKeepsTheAnswer() throws Exception {
        final SplashActivity splash = startSplashOnline();
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        assertEquals(SERVED, names(grid));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the first icon to become a bitmap before its pixel is sampled.
                return AppStartTest.firstImage(((GridView) splash.findViewById(R.id.rvApplist)).getChildAt(0))
                        .getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap icon = ((BitmapDrawable) AppStartTest.firstImage(grid.getChildAt(0)).getDrawable()).getBitmap();
        // The centre pixel tells which image the server returned for the first app's icon.
        assertEquals(Color.rgb(200, 40, 40), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)); // red.png

        // The stored splash1_json must equal the served bravetor_splash object serialized by
        // JSONObject.toString, which is what the offline start screen reads back.
        JSONObject served = new JSONObject(new String(Files.readAllBytes(new File("stubs/links.json").toPath()), "UTF-8"));
        assertEquals(served.getJSONObject("bravetor_splash").toString(), Preferences.getInstance(splash).getString("splash1_json"));
        assertEquals("http://links.example/service/www/privacy.html", AppConfig.privacyLink);
        assertEquals("market://search?q=pub:Bravetor", AppConfig.acLink);
        // Index 11 is the twelfth exit link, which checks that the whole exit list was parsed in
        // order.
        assertEquals("Exit App 12", AppConfig.exitLinks.get(11).getName());

        // Position 1 is the second served app; its market link must open in a VIEW intent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.cutter", view.getDataString());
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Back on the start screen leads to the exit screen instead of closing the app.
        assertEquals(ExitActivity.class.getName(), back(splash).getComponent().getClassName());
    }

    @Test
    public void startScreenOfflineShowsStoredAnswerAndReloadsWhenOnline() throws Exception {
        // A single stored app that differs from the served list, so the test can tell which source
        // is shown.
        JSONArray data = new JSONArray().put(app("Stored App", "market://details?id=example.stored"));
        Preferences.getInstance(context).putString("splash1_json", new JSONObject()
                .put("privacy_link", "http://links.example/service/www/privacy.html").put("ac_link", "market://stored")
                .put("data", data).toString());
        // With no active network, the screen must fall back to the stored splash1_json.
        connectivity().setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        waitForNames(grid, Arrays.asList("Stored App"));
        assertEquals("market://stored", AppConfig.acLink);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Offline, tapping an app raises a toast and starts nothing.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        connectivity().setActiveNetworkInfo(online);
        // Restoring the network and broadcasting the connectivity change must make the screen
        // reload and show the served list.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForNames(grid, SERVED);
    }

    @Test
    public void privacyPageLoadsPrivacyLinkUnderItsActionBar() throws Exception {
        SplashActivity splash = startSplashOnline();
        splash.findViewById(R.id.btnPrivacy).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("http://links.example/service/www/privacy.html", shadowOf(web).getLastLoadedUrl());
        ActionBar bar = page.getActionBar();
        assertEquals("Privacy Policy", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // A mail link that no app takes leaves the page as it is.
        shadowOf(page.getApplication()).checkActivities(true);
        // Returning true means the client has taken the URL, so the WebView does not load the
        // mailto link itself, even though no app handles it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:privacy@links.example"));

        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child; clicking it must finish the page.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitScreenShowsServedAppsInThreeSections() throws Exception {
        // The exit screen is opened with the intent that Back produced after an online start, so
        // all twelve exit links are already loaded.
        final ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, back(startSplashOnline())).setup().get();
        final GridView first = (GridView) exit.findViewById(R.id.gvAppList);
        final GridView second = (GridView) exit.findViewById(R.id.gvAppList1);
        final GridView third = (GridView) exit.findViewById(R.id.gvAppList2);
        // Trace: the twelve exit links split as 6, 4 and 2 across the three grids.
        waitForNames(first, Arrays.asList("Exit App 1", "Exit App 2", "Exit App 3", "Exit App 4", "Exit App 5", "Exit App 6"));
        waitForNames(second, Arrays.asList("Exit App 7", "Exit App 8", "Exit App 9", "Exit App 10"));
        waitForNames(third, Arrays.asList("Exit App 11", "Exit App 12"));
        for (GridView grid : new GridView[] {first, second, third}) {
            // If the last row's bottom lies within the grid's height, every item fits without
            // scrolling.
            assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
        }

        second.performItemClick(second.getChildAt(0), 0, 0);
        assertEquals("market://details?id=example.exit7", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=bravetor.moviemaker",
                shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenOfflineSplitsStoredTenAtSixAndTapToasts() throws Exception {
        JSONArray data = new JSONArray();
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= 10; i++) {
            data.put(app("Stored " + i, "market://details?id=example.stored" + i));
            names.add("Stored " + i);
        }
        Preferences.getInstance(context).putString("exit_json", new JSONObject().put("data", data).toString());
        connectivity().setActiveNetworkInfo(null);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView first = (GridView) exit.findViewById(R.id.gvAppList);
        // Ten stored links put six rows in the first grid and four in the second.
        waitForNames(first, names.subList(0, 6));
        waitForNames((GridView) exit.findViewById(R.id.gvAppList1), names.subList(6, 10));
        // With no links left over, the third grid and its tv_like_app heading are hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.gvAppList2).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.tv_like_app).getVisibility());

        first.performItemClick(first.getChildAt(0), 0, 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
        // No goes back to the start screen and finishes the exit screen.
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void errorAnswerLeavesStartListAsItWas() throws Exception {
        SplashActivity splash = startSplashOnline();
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        String stored = Preferences.getInstance(splash).getString("splash1_json");
        // A path with no list makes the server answer with an error. The broadcast then triggers a
        // reload, and the screen must keep its current list and stored answer.
        AppConfig.splashPath = "/app_link/no_such_list";
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("Error").isEmpty(); // the 404 has been delivered
            }
        });
        assertEquals(SERVED, names(grid));
        assertEquals(stored, Preferences.getInstance(splash).getString("splash1_json"));
        assertEquals("http://links.example/service/www/privacy.html", AppConfig.privacyLink);
    }

    private SplashActivity startSplashOnline() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        waitForNames((GridView) splash.findViewById(R.id.rvApplist), SERVED);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Twelve is the number of exit links in the served file; the exit tests rely on
                // all of them being loaded.
                return AppConfig.exitLinks.size() == 12;
            }
        });
        return splash;
    }

    private static Intent back(Activity activity) {
        // Presses Back and returns the intent that was started as a result, or null if none was.
        activity.onBackPressed();
        return shadowOf(activity).getNextStartedActivity();
    }

    private org.robolectric.shadows.ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static JSONObject app(String name, String link) throws Exception {
        // Every stored app uses the same icon link; only the name and the link vary.
        return new JSONObject().put("application_name", name).put("application_link", link)
                .put("icon_link", "http://links.example/service/www/blue.png");
    }

    /** Waits until the grid has laid out one row view per app, showing these names in order. */
    private static void waitForNames(final GridView grid, final List<String> expected) throws Exception {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(names(grid));
            }
        });
    }

    /**
     * Reads only the rows currently laid out, so the list holds the visible rows in order, not the
     * whole adapter.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }
}
