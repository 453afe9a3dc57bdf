/*
 * Drives the share screen, its rate dialog, trimming and the saved-videos list under Robolectric,
 * on a clip that setUp writes afresh before each test. setUp also empties the saved folder, so
 * every count of copies starts from zero. openShareScreen builds the Segment that the save step
 * hands over and sets AppConfig.sharedVideoPath before it launches the screen, and most tests
 * start there. Tests advance the main looper three seconds to reach the delayed rate dialog, and
 * use TestSupport.idleUntil to wait for work that ends in a finished activity or a loaded
 * thumbnail.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import bravetor.moviemaker.model.Segment;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.util.FilePaths;

/** The share screen, trimming and My videos, on real mp4 files made by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaScanner.class)
public class ShareAndVideosTest {

    private Application app;
    /**
     * The source clip in FilePaths.getVideoDir; failedTrimIsTold deletes it so that the trim has
     * nothing to read.
     */
    private File video;
    /**
     * Folder the share screen copies into and trimming writes to; tests check it by counting its
     * files.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset before each test because the rate-dialog test checks that No thanks leaves it
        // true.
        AppConfig.enabled = true;
        saved = new File(FilePaths.getVideoDirectory());
        // Emptying the folder keeps earlier tests' copies out of the one-file counts asserted
        // later.
        for (File f : saved.listFiles()) {
            f.delete();
        }
        // Four seconds at ten frames per second gives the 00:04 length the share screen must show
        // and a 1000 to 3000 ms trim window inside it.
        video = TestSupport.make(new File(FilePaths.getVideoDir(), "slide.mp4"),
                "testsrc=duration=4:size=320x240:rate=10", "-pix_fmt", "yuv420p");
        // Without this the MediaMetadataRetriever and MediaPlayer shadows know no length for the
        // clip; registerMedia gives them ffprobe's value under each name the code may open it by.
        TestSupport.registerMedia(video);
    }

    /** What AddAudioActivity's save hands the share screen. */
    private Activity openShareScreen() {
        Segment segment = new Segment();
        segment.setPosition(0);
        segment.setStartTime(video.lastModified());
        segment.setText(video.getAbsolutePath());
        segment.setLabel(video.getName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(app, Uri.fromFile(video));
        // Key 9 is METADATA_KEY_DURATION, so the end time is the length registered in setUp, about
        // 4000 ms.
        segment.setEndTime(Long.parseLong(retriever.extractMetadata(9)));
        Intent intent = new Intent(app, ShareVideoActivity.class).putExtra("extra.video.entity", segment);
        // The screen gets the same path twice, through the extra's text and through this static.
        AppConfig.sharedVideoPath = segment.getText();
        return Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
    }

    @Test
    public void shareScreenCopiesTheVideoAndItsPopupSendsIt() throws Exception {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(whatsapp, filter);
        // With this on, the shadow application refuses to start intents that no registered
        // activity resolves.
        shadowOf(app).checkActivities(true);

        Activity activity = openShareScreen();
        List<String> texts = new ArrayList<String>();
        AppStartTest.collectTexts(activity.findViewById(R.id.timeLine), texts);
        // Size rounds up to whole kilobytes: a 10241-byte file gives (10241 + 1023) / 1024 = 11
        // KB, while 4000 ms shows as 00:04.
        assertTrue(texts.toString(), texts.contains("Length 00:04   Size " + (video.length() + 1023) / 1024 + " KB"));
        File[] copies = saved.listFiles();
        assertEquals(1, copies.length);
        // The equal length checks for a byte-for-byte copy; the name is thirteen digits followed
        // by video.mp4.
        assertTrue(copies[0].getName().matches("\\d{13}video\\.mp4"));
        assertEquals(video.length(), copies[0].length());

        activity.findViewById(R.id.share).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.wtsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream sent is the source clip's URI, not the copy in saved.
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        popup.findViewById(R.id.hike).performClick();
        assertEquals("Hike doesn't installed", ShadowToast.getTextOfLatestToast());
        // Hike resolves to nothing, so the popup shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The rate dialog is posted with a delay, so the looper is moved on three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Checking activities is still on, so the market intent needs a resolve entry before the
        // rate button can start it.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bravetor.moviemaker")),
                new android.content.pm.ResolveInfo());
        rate.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=bravetor.moviemaker", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateDialogLaterAndNoThanksAndBackOpenMain() throws Exception {
        // A screen left within its first 3 s shows no rate dialog.
        openShareScreen().onBackPressed();
        // Idling past the delay after leaving shows that the pending dialog did not outlive the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        Activity first = openShareScreen();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.nothanks).performClick();
        assertFalse(rate.isShowing());
        assertTrue(AppConfig.enabled);
        first.findViewById(R.id.back).performClick();
        // The back button on the screen goes to MainActivity rather than only closing.
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity second = openShareScreen();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.remindlater).performClick();
        assertFalse(rate.isShowing());
        // Both down and up are sent, as a real key press does, so a handler on either event sees
        // it.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Clearing the shadow's latest dialog keeps an earlier dialog from answering the next
        // check.
        ShadowDialog.reset();
        openShareScreen();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Dialog third = ShadowDialog.getLatestDialog();
        // After No thanks and Remind later on earlier screens, this screen may show no rate
        // dialog; either none or a hidden one passes.
        assertTrue(third == null || !third.isShowing());
    }

    @Test
    public void trimmingWritesTheChosenPart() throws Exception {
        final Activity activity = openShareScreen();
        List<View> views = new ArrayList<View>();
        // collect walks depth-first in child order, so bars.get(0) and bars.get(1) are the first
        // and second seek bars as laid out.
        collect(activity.findViewById(R.id.timeLine), views);
        List<SeekBar> bars = new ArrayList<SeekBar>();
        for (View v : views) {
            if (v instanceof SeekBar) {
                bars.add((SeekBar) v);
            }
        }
        // Start at 1000 ms and end at 3000 ms selects a 2000 ms part, which the ffprobe check
        // below expects.
        bars.get(0).setProgress(1000);
        bars.get(1).setProgress(3000);
        saveButton(views).performClick();
        // Saving finishes the activity when the trim is done, so the test waits on isFinishing
        // rather than idling a fixed time.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        File trimmed = new File(view.getData().getPath());
        assertEquals(saved, trimmed.getParentFile());
        assertTrue(trimmed.getName().startsWith("trim_"));
        // A 100 ms tolerance allows for cutting at 10 fps, where each frame spans 100 ms.
        assertEquals(2000, TestSupport.probeMillis(trimmed), 100);
        assertEquals(app.getString(R.string.video_saved_at, trimmed.getPath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTrimIsTold() throws Exception {
        final Activity activity = openShareScreen();
        // The clip is removed after the screen has already copied it, so the trim reads a missing
        // file.
        assertTrue(video.delete());
        List<View> views = new ArrayList<View>();
        collect(activity.findViewById(R.id.timeLine), views);
        saveButton(views).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No such file"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the copy made on opening is left; the failed trim wrote no trim_ file.
        assertEquals(1, saved.listFiles().length);
    }

    @Test
    public void myVideosListsOpensSharesAndDeletes() throws Exception {
        // Named like the share screen's copies; the list shows the name without .mp4.
        File mine = new File(saved, "1700000000000video.mp4");
        FilePaths.copyFile(video.getPath(), mine.getPath());
        File framePng = new File(FilePaths.getImageDir(), "frame.png");
        TestSupport.run("ffmpeg", "-y", "-v", "error", "-i", mine.getPath(), "-frames:v", "1", framePng.getPath());
        Bitmap frame = BitmapFactory.decodeFile(framePng.getPath());
        // The file's real first frame is registered as the retriever's frame at time 0, so the
        // thumbnail can be compared pixel by pixel.
        ShadowMediaMetadataRetriever.addFrame(mine.getPath(), 0, frame);

        Activity activity = Robolectric.buildActivity(MyVideoListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lstfavouriteVideo);
        assertEquals(View.GONE, activity.findViewById(R.id.novideotext).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // Idling lets the list create its row views before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        final View row = list.getChildAt(0);
        assertEquals("1700000000000video", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        // This list truncates (bytes / 1024) where the share screen rounds up, so the two sizes
        // can differ by 1 KB.
        assertEquals(mine.length() / 1024 + "KB", ((TextView) row.findViewById(R.id.txtSize)).getText().toString());
        // The thumbnail arrives later than the row, so the test waits until the image view holds a
        // bitmap.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) row.findViewById(R.id.imageView1)).getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // (160, 120) is the centre of the 320x240 frame and is compared with the thumbnail's
        // centre, so the check survives scaling.
        assertEquals(frame.getPixel(160, 120), thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(mine), open.getData());

        row.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent; its stream is a media-library URI, and the query
        // checks that the row's _data column points at the file.
        Uri scanned = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Cursor c = app.getContentResolver().query(scanned, new String[] {"_data"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(mine.getPath(), c.getString(0));
        c.close();

        row.findViewById(R.id.btnDelete).performClick();
        // Confirming the dialog deletes the file; idling lets the list and toast update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mine.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrRemovedFolderShowsNoVideoText() {
        // Two passes: the first sees the folder that setUp emptied, the second sees the folder
        // after it has been deleted.
        for (int i = 0; i < 2; i++) {
            Activity activity = Robolectric.buildActivity(MyVideoListActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.novideotext).getVisibility());
            // The list is made INVISIBLE rather than GONE.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.lstfavouriteVideo).getVisibility());
            // The second time the folder has been removed from outside the app.
            saved.delete();
        }
    }

    /**
     * Searches by text because the Save button carries no id that the test uses; it fails loudly
     * instead of returning null.
     */
    private static Button saveButton(List<View> views) {
        for (View v : views) {
            if (v instanceof Button && "Save".contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no Save button");
    }

    /**
     * Pre-order, depth-first: each parent before its children, and children in index order.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
