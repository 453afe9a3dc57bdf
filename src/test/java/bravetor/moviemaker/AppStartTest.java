/*
 * Starts the app the way the launcher does and checks that the first screen lists the apps served
 * by the link server. The launcher activity is resolved from the package's launch intent rather
 * than named, and is then asserted to be SplashActivity, so a change to the manifest's launcher
 * entry shows up here. The test waits until the grid holds three rows and a loaded first icon. It
 * then gathers every visible non-empty text with collectTexts and draws the whole window into a
 * PNG. collectTexts and firstImage are static so that other tests reuse them to walk view trees.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bravetor.moviemaker.system.App;

/**
 * README's start command runs this: the app started as the launcher starts it, against the link
 * server stand-in; it prints the texts the first screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherScreenShowsTheServedApps() throws Exception {
        // Started first, because the app names asserted below can only arrive from these servers.
        TestSupport.startServers();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof App);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent's component name becomes a class, so the activity is built exactly as
        // the manifest's launcher entry names it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashActivity.class, activity.getClass());

        final GridView grid = (GridView) activity.findViewById(R.id.rvApplist);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fewer than three children means the grid has not yet laid out all three served
                // apps checked below.
                if (grid.getAdapter() == null || grid.getChildCount() < 3) {
                    return false;
                }
                // The first icon counts as loaded only once its drawable is a BitmapDrawable;
                // checking this first keeps the screenshot from being taken without icons.
                ImageView icon = firstImage(grid.getChildAt(0));
                return icon != null && icon.getDrawable() instanceof BitmapDrawable;
            }
        });
        List<String> texts = new ArrayList<String>();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("Start screen shows: " + texts);
        assertTrue(texts.contains("Photo Collage"));
        assertTrue(texts.contains("Video Cutter"));
        assertTrue(texts.contains("Music Player"));

        // The bitmap takes the decor view's laid-out size, so it depends on the layout done during
        // setup; a width or height of zero would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree, so texts inside a hidden container are never collected, and empty
     * texts are left out.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first ImageView in depth-first order, checking the view itself first, or null if
     * the subtree has none.
     */
    static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
