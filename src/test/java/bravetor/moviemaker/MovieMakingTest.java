/*
 * Exercises the movie-making flow against real media files: a duration choice opens the movie
 * screen, which builds a slide video from the frames setUp writes, then swaps its output as a
 * theme, a filter or a picked track is applied, and Save hands the latest output on. Each test
 * waits on AddAudioActivity.outputPath, which moves to a new file after every successful ffmpeg
 * run and stays put after a failed one. DeviceRetriever lets metadata reads see the real length of
 * the files these tests create. setUp and tearDown reset the shared path and the ffmpeg search
 * property, which one test changes.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import bravetor.moviemaker.model.Clip;
import bravetor.moviemaker.music.MusicActivity;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.util.FilePaths;

/**
 * Durations, the movie screen (slide video, theme, filter, music, save) and the music list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MovieMakingTest.DeviceRetriever.class)
public class MovieMakingTest {

    /** A device's MediaMetadataRetriever reads the file it opens: its real length, by ffprobe. */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected void setDataSource(String path) {
            // Registers the file before delegating, so the shadow already knows this path when its
            // metadata is read.
            know(new File(path));
            super.setDataSource(path);
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            // Content and file URIs both reach the file system through the URI's path component.
            know(new File(uri.getPath()));
            super.setDataSource(context, uri);
        }

        /**
         * Paths that are not existing files are left unregistered, so the shadow's default
         * behaviour applies to them.
         */
        private static void know(File file) {
            try {
                if (file.isFile()) {
                    TestSupport.registerMedia(file);
                }
            } catch (Exception e) {
                // Any checked failure is rethrown unchecked, because the overridden setDataSource
                // methods declare no exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared so that a path saved by an earlier test cannot satisfy the Save assertion in
        // aPickedTrackIsMixedAndSaved.
        AppConfig.sharedVideoPath = null;
        // Undoes any search path left behind, so ffmpeg is found the normal way.
        System.clearProperty("ffmpeg.search.path");
        FilePaths.init();
        for (int i = 0; i < 3; i++) {
            // Three single-frame 640x480 images, 0.jpg to 2.jpg, each with a different colour; the
            // slide-video timings below assume exactly three frames.
            TestSupport.make(new File(FilePaths.getFrameDir(), i + ".jpg"), "color=c=0x" + (i + 2) + "080f0:s=640x480",
                    "-frames:v", "1");
        }
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the empty search path set by
        // withoutFfmpegTheDeviceIsNotSupported would otherwise persist into later tests.
        System.clearProperty("ffmpeg.search.path");
    }

    @Test
    public void aDurationOpensTheMovieScreenWithItsValue() {
        duration_activity activity = Robolectric.buildActivity(duration_activity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Lets the list's posted layout run so that its rows exist as children before one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getCount());
        list.getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAudioActivity.class.getName(), intent.getComponent().getClassName());
        // Row index 3 carries the duration "1.0", passed as a string extra that the movie screen
        // reads back.
        assertEquals("1.0", intent.getStringExtra("duration_val"));
    }

    @Test
    public void slideVideoLastsThreeFramesAndThePreviewLoops() throws Exception {
        final AddAudioActivity activity = startMovieScreen("0.5");
        // Three frames at 0.5 s each give 1500 ms, with 40 ms of slack for container rounding.
        assertEquals(1500, TestSupport.probeMillis(new File(activity.outputPath)), 40);
        ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_preview_video_duration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        // At 750 ms, halfway through the 1500 ms video, the bar is expected near 500 (±80).
        assertEquals(500, progress.getProgress(), 80);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At 1750 ms the 1500 ms video has ended, so a looping preview has restarted and the bar
        // reads low again.
        assertTrue("starts again at the end", progress.getProgress() < 300);
    }

    @Test
    public void themeAndFilterEachMakeANewVideo() throws Exception {
        final AddAudioActivity activity = startMovieScreen("0.5");
        String slide = activity.outputPath;
        ((ViewGroup) activity.findViewById(R.id.recycler_frame_video)).getChildAt(2).performClick();
        // Choosing frame index 2 triggers a new ffmpeg run; its result is written to the temp
        // directory and has a single video stream.
        final String theme = awaitNewOutput(activity, slide);
        assertTrue(theme.startsWith(FilePaths.getTempDir()));
        assertEquals("video\n", TestSupport.probeStreams(new File(theme)));

        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        ViewGroup filters = (ViewGroup) activity.findViewById(R.id.recycler_filter_video);
        // Tab index 2 switches the bottom panel to the filter list.
        assertEquals(View.VISIBLE, filters.getVisibility());
        filters.getChildAt(1).performClick();
        // Filter index 1 is applied on top of the themed video, so the comparison starts from that
        // output.
        String filter = awaitNewOutput(activity, theme);
        assertTrue(filter.startsWith(FilePaths.getTempDir()));
        ImageView preview = (ImageView) activity.findViewById(R.id.miv_filter_video);
        // A chosen filter also shows an overlay image above the preview.
        assertTrue(preview.getDrawable() != null);
        filters.getChildAt(0).performClick();
        assertNull(preview.getDrawable());
        // "none" also takes the overlay, then the frame, off the video that Save shares.
        assertEquals(theme, activity.outputPath);
        ((ViewGroup) activity.findViewById(R.id.recycler_frame_video)).getChildAt(0).performClick();
        // Frame index 0 brings the output back to the slide video, with no further ffmpeg run
        // waited on.
        assertEquals(slide, activity.outputPath);
    }

    @Test
    public void aPickedTrackIsMixedAndSaved() throws Exception {
        File tune = TestSupport.make(new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3"), "sine=f=440:d=3");
        // Adds the track to the audio store, so the music list can find it.
        TestSupport.addAudio(tune);
        AddAudioActivity activity = startMovieScreen("1.0");
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        TextView label = (TextView) activity.findViewById(R.id.replace_audio);
        assertEquals("Add Audio", label.getText().toString());
        label.performClick();
        // The pick is started for a result; the intent captured here is built into a MusicActivity
        // by hand, because Robolectric does not start activities on its own.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) music.findViewById(R.id.PhoneMusicList);
        list.getChildAt(0).findViewById(R.id.rl_item_audio_select).performClick();
        // Relays the music screen's result back to the movie screen, as the platform would after
        // MusicActivity finishes.
        shadowOf(activity).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());

        String mixed = awaitNewOutput(activity, activity.outputPath);
        // A successful mix yields a file that has an audio stream, and outputPath moves to it.
        assertTrue(TestSupport.probeStreams(new File(mixed)).contains("audio"));
        assertEquals("tune.mp3", ((TextView) activity.findViewById(R.id.name_audio)).getText().toString());
        assertEquals("Replace", label.getText().toString());

        activity.findViewById(R.id.llSave).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        // Save publishes the current output, here the mixed file, through AppConfig before it
        // opens the share screen.
        assertEquals(mixed, AppConfig.sharedVideoPath);
    }

    @Test
    public void aFailedMixLeavesTheScreenOnItsVideo() throws Exception {
        final AddAudioActivity activity = startMovieScreen("0.5");
        String slide = activity.outputPath;
        // This track file is never created, so mixing it is expected to fail.
        Clip gone = new Clip(new File(Environment.getExternalStorageDirectory(), "Music/gone.mp3").getPath(), "gone.mp3", "0");
        activity.findViewById(R.id.replace_audio).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("audio_select", gone));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Add audio to video failure".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed mix leaves outputPath on the slide video, and the screen stays open.
        assertEquals(slide, activity.outputPath);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutFfmpegTheDeviceIsNotSupported() throws Exception {
        File empty = new File(FilePaths.getTempDir(), "nothing");
        empty.mkdirs();
        // Points the ffmpeg lookup at an empty directory, so no binary can be found.
        System.setProperty("ffmpeg.search.path", empty.getPath());
        final Activity activity = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("duration_val", "1.0")).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both a progress dialog and the alert, plus the failure toast; the
                // dialogs' order is not relied on.
                return ShadowDialog.getShownDialogs().size() == 2 && ShadowToast.getLatestToast() != null;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(
                ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog ? 1 : 0);
        assertEquals(activity.getString(R.string.device_not_supported), shadowOf(dialog).getTitle().toString());
        assertEquals("Create slide video failure", ShadowToast.getTextOfLatestToast());
        // Confirming the not-supported alert closes the movie screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMusicListPlaysStopsAndReturnsATrack() throws Exception {
        File tune = TestSupport.make(new File(Environment.getExternalStorageDirectory(), "Music/tune.mp3"), "sine=f=440:d=3");
        TestSupport.addAudio(tune);
        final MediaPlayer[] played = new MediaPlayer[1];
        // Captures the MediaPlayer the list creates, so its state can be checked after the clicks.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                played[0] = player;
            }
        });
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) music.findViewById(R.id.PhoneMusicList);
        assertEquals("tune.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_audio_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.iv_item_audio_play).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView length = (TextView) list.getChildAt(0).findViewById(R.id.iv_item_audio_duration);
                // The row's length shows "0:03" once the 3-second sine tone is loaded for
                // playback.
                return "0:03".equals(length.getText().toString());
            }
        });
        assertTrue(played[0].isPlaying());
        // A second click on the same play button stops playback.
        list.getChildAt(0).findViewById(R.id.iv_item_audio_play).performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // END is the shadow's state after release, so the player is not merely paused.
                return shadowOf(played[0]).getState() == ShadowMediaPlayer.State.END;
            }
        });

        list.getChildAt(0).findViewById(R.id.rl_item_audio_select).performClick();
        // Selecting the row finishes the list with RESULT_OK and a Clip that holds the track's
        // path.
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertTrue(music.isFinishing());
        assertEquals(tune.getPath(), ((Clip) shadowOf(music).getResultIntent()
                .getSerializableExtra("audio_select")).getPath());
    }

    /** Starts the movie screen as a duration row does and waits for its slide video. */
    private static AddAudioActivity startMovieScreen(String duration) throws Exception {
        // The intent carries only the duration extra, the same one a duration row sends.
        final AddAudioActivity activity = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("duration_val", duration)).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.outputPath != null;
            }
        });
        return activity;
    }

    /** Waits until the screen's current output is a new file after an ffmpeg run, and returns it. */
    private static String awaitNewOutput(final AddAudioActivity activity, final String before) throws Exception {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // before must be non-null; the loop ends as soon as outputPath points to any other
                // path.
                return !before.equals(activity.outputPath);
            }
        });
        return activity.outputPath;
    }
}
