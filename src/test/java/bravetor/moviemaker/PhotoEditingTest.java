/*
 * Drives the photo side of the app on real JPEGs: the gallery groups photos by folder and returns
 * an ordered list of paths, and the editor applies blur, size, flip, rotate, filter, border and
 * text-sticker edits to the shown photo. Save writes one numbered frame per photo into the save
 * directory and opens duration_activity after the last one. Most checks render the edit area into
 * a bitmap with shot and compare it with an earlier bitmap, polling with TestSupport.idleUntil
 * while results arrive asynchronously. Source photos live in a TemporaryFolder, while frames go to
 * FilePaths' save directory, which the last test also reads back through MediaStore.
 */
package bravetor.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bravetor.moviemaker.gallery.GalleryActivity;
import bravetor.moviemaker.ui.PhotoEditorActivity;
import bravetor.moviemaker.ui.sticker.StickerView;
import bravetor.moviemaker.util.FilePaths;

/**
 * The photo picker hands the chosen photos to the editor; the editor's tools change the
 * picture; saving writes one frame per photo, each with its own edits, then opens duration_activity.
 * A new set of photos starts on no earlier frames and no earlier photo's edits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaScanner.class, MovieMakingTest.DeviceRetriever.class})
public class PhotoEditingTest {

    // Holds the source photos; JUnit creates it fresh for each test and deletes it afterwards.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pickingPhotosOpensTheEditorWithTheirPaths() throws Exception {
        File holiday = tmp.newFolder("Holiday");
        File[] photos = {new File(holiday, "a.jpg"), new File(holiday, "b.jpg"), new File(tmp.newFolder("Pets"), "c.jpg")};
        for (File photo : photos) {
            // Each gray 160x120 photo is written, then added to the image store, so the gallery
            // lists it.
            TestSupport.addImage(TestSupport.make(photo, "color=gray:s=160x120", "-frames:v", "1"));
        }
        final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        View done = gallery.findViewById(R.id.btnDone);

        done.performClick();
        // Done with nothing selected only shows a toast and starts no activity.
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        waitForThumbnails(grid, 2);
        ArrayList<String> tiles = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // Each folder tile shows its folder name and photo count, for example "Holiday 2" for
            // a.jpg and b.jpg.
            tiles.add(text(grid.getChildAt(i), R.id.textView_path) + " " + text(grid.getChildAt(i), R.id.textViewCount));
        }
        // Pets, with the single photo created last, comes first.
        assertEquals("[Pets 1, Holiday 2]", tiles.toString());

        // Opening tile 1, Holiday, replaces the grid's children with that folder's photos, so the
        // thumbnails are awaited again.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        waitForThumbnails(grid, 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Inside Holiday, child 1 is a.jpg and child 0 is b.jpg, so the order of these three
        // clicks gives a, b, a; one photo may be selected more than once.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) grid.getChildAt(1).findViewById(R.id.textViewSelectedItemCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // a.jpg was selected twice, so its badge shows 2.
        assertEquals("2", badge.getText().toString());

        gallery.onBackPressed();
        // Back from a folder returns to the folder list rather than closing the picker.
        assertFalse(gallery.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Pets' tile, then c.jpg inside it, complete the four-item selection.
        done.performClick();

        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        // Paths arrive in click order, repeats included, under the photo_id_list extra.
        assertEquals(Arrays.asList(photos[0].getPath(), photos[1].getPath(), photos[0].getPath(), photos[2].getPath()),
                next.getSerializableExtra("photo_id_list"));
    }

    @Test
    public void blurSizeFlipAndRotateChangeThePhoto() throws Exception {
        File photo = TestSupport.make(tmp.newFile("photo.jpg"), "testsrc=s=320x240", "-frames:v", "1");
        // Opening the same photo twice gives a two-item list, so the counter reads "1/2".
        PhotoEditorActivity editor = openEditor(photo, photo);
        assertEquals("1/2", text(editor.getWindow().getDecorView(), R.id.tv_frame_count));
        ImageView main = (ImageView) editor.findViewById(R.id.img_main);
        Bitmap decoded = BitmapFactory.decodeFile(photo.getPath());
        // The photo itself is shown sharp, its blurred copy behind it.
        assertTrue(shown(main).sameAs(decoded));
        assertFalse(shown((ImageView) editor.findViewById(R.id.ivBackgroundBlur)).sameAs(decoded));

        click(editor, R.id.iv_blur);
        assertEquals(1, flipper(editor).getDisplayedChild());
        editor.onBackPressed();
        // Back leaves the blur panel for flipper child 6, the view every tool here returns to, and
        // the editor stays open.
        assertEquals(6, flipper(editor).getDisplayedChild());
        assertFalse(editor.isFinishing());

        click(editor, R.id.iv_blur);
        Bitmap before = shot(editor);
        SeekBar blur = (SeekBar) editor.findViewById(R.id.sb_blur);
        blur.setProgress(2);
        // setProgress reports only onProgressChanged, so the stop-tracking callback is fired by
        // hand to apply the new blur.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        Bitmap lessBlur = shot(editor);
        assertFalse(lessBlur.sameAs(before));
        ((SeekBar) editor.findViewById(R.id.sb_size)).setProgress(150);
        // Unlike blur, the size bar changes the picture from setProgress alone.
        assertFalse(shot(editor).sameAs(lessBlur));

        click(editor, R.id.iv_flip);
        // A vertical flip of the 240-pixel-high photo moves row 239 to row 0 while x stays the
        // same.
        assertEquals(decoded.getPixel(5, 239), shown(main).getPixel(5, 0));
        click(editor, R.id.iv_rotate);
        // A quarter turn swaps the 320x240 size to 240x320.
        assertEquals(240, shown(main).getWidth());
        assertEquals(320, shown(main).getHeight());
    }

    @Test
    public void filterBorderAndTextLayOverThePhoto() throws Exception {
        File photo = TestSupport.make(tmp.newFile("photo.jpg"), "testsrc=s=320x240", "-frames:v", "1");
        final PhotoEditorActivity editor = openEditor(photo);
        final Bitmap plain = shot(editor);
        final ViewGroup edit = (ViewGroup) editor.findViewById(R.id.rlMain);

        click(editor, R.id.iv_filter);
        ((ViewGroup) editor.findViewById(R.id.llIcon)).getChildAt(1).performClick();
        ViewGroup filters = (ViewGroup) editor.findViewById(R.id.recyclerView_filter);
        filters.getChildAt(2).performClick();
        untilShot(editor, plain, false);
        // The filter view sits at index 0 of the edit area, drawn at 30% opacity.
        assertEquals(0.3f, edit.getChildAt(0).getAlpha(), 0.001f);
        filters.getChildAt(0).performClick();
        // Filter 0 takes the overlay off, so the picture returns to the plain one.
        untilShot(editor, plain, true);

        click(editor, R.id.iv_border);
        ViewGroup borders = (ViewGroup) editor.findViewById(R.id.recyclerView_Border);
        borders.getChildAt(3).performClick();
        untilShot(editor, plain, false);
        borders.getChildAt(0).performClick();
        untilShot(editor, plain, true);

        click(editor, R.id.iv_addtext);
        // The text tool occupies flipper child 5.
        assertEquals(5, flipper(editor).getDisplayedChild());
        EditText input = (EditText) editor.findViewById(R.id.ed_add_text);
        input.setText("Hello");
        ((ViewGroup) editor.findViewById(R.id.recyclerView_color)).getChildAt(2).performClick();
        assertEquals(0xFFF44336, input.getCurrentTextColor());
        ((ViewGroup) editor.findViewById(R.id.recyclerView_font)).getChildAt(0).performClick();
        assertNotEquals(Typeface.DEFAULT, input.getTypeface());
        // Lets work that the text screen posts with a delay run before Done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(editor, R.id.iv_done_text);
        assertEquals(6, flipper(editor).getDisplayedChild());
        // Done adds the text as a StickerView, the edit area's last child.
        StickerView sticker = (StickerView) edit.getChildAt(edit.getChildCount() - 1);
        assertFalse(shot(editor).sameAs(plain));

        // Drag from the sticker's middle moves it; a touch on its top-left button removes it.
        Rect at = drawn(sticker);
        // Coordinates are in the sticker view's own space, where drawn also measures.
        touch(sticker, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY());
        touch(sticker, MotionEvent.ACTION_MOVE, at.centerX() + 20, at.centerY() + 10);
        touch(sticker, MotionEvent.ACTION_UP, at.centerX() + 20, at.centerY() + 10);
        Rect moved = drawn(sticker);
        // A sticker placed at an edge is clipped there: its other edge shows the move.
        assertTrue(moved.left == at.left + 20 || moved.right == at.right + 20);
        assertTrue(moved.top == at.top + 10 || moved.bottom == at.bottom + 10);
        // A second finger too close for a pinch stops the drag; moving on changes nothing.
        int x = moved.centerX(), y = moved.centerY();
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        // The pointer index is packed into the action's upper bits, so this is a second finger,
        // index 1, landing 5 px from the first.
        touch(sticker, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 5, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 30, y + 30, x + 35, y + 30);
        touch(sticker, MotionEvent.ACTION_UP, x + 30, y + 30);
        assertEquals(moved, drawn(sticker));
        touch(sticker, MotionEvent.ACTION_DOWN, moved.left + 3, moved.top + 3);
        // A press on the top-left button removes the sticker from the edit area, and the picture
        // is plain again.
        assertEquals(-1, edit.indexOfChild(sticker));
        assertTrue(shot(editor).sameAs(plain));

        click(editor, R.id.iv_addtext);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.iv_cancel_text).performClick();
        // Cancel also returns to child 6 without adding a sticker.
        assertEquals(6, flipper(editor).getDisplayedChild());
    }

    @Test
    public void savingTwoPhotosWritesEachWithItsOwnEditsThenAsksTheDuration() throws Exception {
        // An earlier, longer movie left three frames.
        for (int i = 0; i < 3; i++) {
            // Three stale white frames, 0.jpg to 2.jpg; the checks below expect only this run's
            // two to remain.
            TestSupport.make(new File(FilePaths.getSaveDir(), i + ".jpg"), "color=white:s=320x320", "-frames:v", "1");
        }
        // Red fills the top half and lime pads the bottom half, so a vertical flip is visible at
        // fixed points.
        File first = TestSupport.make(tmp.newFile("first.jpg"), "color=red:s=320x160,pad=320:320:0:0:lime", "-frames:v", "1");
        File second = TestSupport.make(tmp.newFile("second.jpg"), "color=blue:s=320x320", "-frames:v", "1");
        TestSupport.addImage(first);
        TestSupport.addImage(second);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        // The gallery starts on its single folder tile, which is opened before the photos load.
        waitForThumbnails(grid, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Newest first: the second photo, then the first.
        waitForThumbnails(grid, 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Child 1 is first.jpg and child 0 is second.jpg, so the list is first, then second.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gallery.findViewById(R.id.btnDone).performClick();
        final PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Edits apply to the photo shown, here the first one.
        click(editor, R.id.iv_flip);
        Bitmap flipped = shot(editor);
        click(editor, R.id.iv_border);
        ((ViewGroup) editor.findViewById(R.id.recyclerView_Border)).getChildAt(3).performClick();
        untilShot(editor, flipped, false);

        click(editor, R.id.llSave);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(editor.getWindow().getDecorView(), R.id.tv_frame_count).equals("2/2");
            }
        });
        // The first Save writes that frame, moves on to photo 2, and starts nothing yet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(editor, R.id.llSave);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second Save is the last photo's, so only then is the next screen started.
                return shadowOf(editor).peekNextStartedActivity() != null;
            }
        });
        assertEquals(duration_activity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // The first photo, flipped, in its border: green over red in the middle; the second blue
        // to its edges, with none of the first one's edits.
        Bitmap frame0 = BitmapFactory.decodeFile(FilePaths.getSaveDir() + "/0.jpg");
        // After the flip, lime sits on top: (160, 125) is inside the lime half, and (160, 195) is
        // inside the red half.
        assertColor(Color.GREEN, frame0.getPixel(160, 125));
        assertColor(Color.RED, frame0.getPixel(160, 195));
        // Near the left edge the border colour shows instead of the photo.
        assertColor(0xFFCCCC14, frame0.getPixel(5, 250));
        Bitmap frame1 = BitmapFactory.decodeFile(FilePaths.getSaveDir() + "/1.jpg");
        assertColor(Color.BLUE, frame1.getPixel(160, 160));
        // The second photo carries neither the flip nor the border: blue at the middle and at the
        // edge.
        assertColor(Color.BLUE, frame1.getPixel(5, 250));
        // Only 0.jpg and 1.jpg remain, so the stale 2.jpg was removed.
        assertEquals(2, new File(FilePaths.getSaveDir()).list().length);
        Cursor rows = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data LIKE ?", new String[] {FilePaths.getSaveDir() + "/%"}, null);
        // The image store holds exactly the two new frames for the save directory.
        assertEquals(2, rows.getCount());

        // The slide video is made of this run's two frames alone: 2 × 0.5 s.
        final AddAudioActivity movie = Robolectric.buildActivity(AddAudioActivity.class,
                new Intent().putExtra("duration_val", "0.5")).setup().get();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return movie.outputPath != null;
            }
        });
        // Two frames at 0.5 s each give 1000 ms; a third stale frame would make 1500.
        assertEquals(1000, TestSupport.probeMillis(new File(movie.outputPath)), 40);
    }

    private static PhotoEditorActivity openEditor(File... photos) {
        ArrayList<String> paths = new ArrayList<String>();
        for (File photo : photos) {
            paths.add(photo.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        // Builds the same photo_id_list extra the gallery sends, without going through the picker.
        return Robolectric.buildActivity(PhotoEditorActivity.class, intent.putExtra("photo_id_list", paths)).setup().get();
    }

    private static void click(PhotoEditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        // Gives the flipper change and any posted work 100 ms to run before the test reads state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewFlipper flipper(PhotoEditorActivity editor) {
        return (ViewFlipper) editor.findViewById(R.id.view_flipper_editor);
    }

    private static Bitmap shown(ImageView view) {
        // Fails with ClassCastException if the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** What the edit area shows, as Save renders it. */
    private static Bitmap shot(PhotoEditorActivity editor) {
        // Lets pending drawing work run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View area = editor.findViewById(R.id.rlMainALl);
        // The bitmap matches the area's laid-out size, so captures from one test compare pixel for
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void untilShot(final PhotoEditorActivity editor, final Bitmap plain, final boolean same) throws Exception {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the capture matches plain (same true) or differs from it (same
                // false).
                return shot(editor).sameAs(plain) == same;
            }
        });
    }

    /** The bounds of what the sticker draws (its text, frame and buttons). */
    private static Rect drawn(View sticker) {
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        // Starts past both ends, so union moves each edge only to painted pixels; a sticker that
        // draws nothing leaves it inverted.
        Rect r = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Any pixel with non-zero alpha counts as drawn, including faint antialiased
                // edges.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    r.union(x, y);
                }
            }
        }
        return r;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are both now, and the meta state is 0; the event is recycled after
        // dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A touch with two fingers, at (x, y) and (x2, y2). */
    private static void touch(View view, int action, float x, float y, float x2, float y2) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers need different ids; the first keeps the default id 0.
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x;
        at[0].y = y;
        at[1].x = x2;
        at[1].y = y2;
        // Pointer count 2, then meta state, button state, x and y precision 1, device id, edge
        // flags, source and flags, all 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            // Compares blue, green and red bytes (shifts 0, 8, 16) with a tolerance of 60 each,
            // ignoring alpha, so JPEG noise passes; the message is the actual colour in hex.
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 60);
        }
    }

    private static void waitForThumbnails(final GridView grid, final int count) throws Exception {
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Too few tiles means the adapter has not been filled yet.
                if (grid.getChildCount() < count) {
                    return false;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    ImageView thumb = (ImageView) grid.getChildAt(i).findViewById(R.id.imageView);
                    // The exact-class check rejects any placeholder drawable; only a loaded
                    // BitmapDrawable counts as a thumbnail.
                    if (thumb.getDrawable() == null || thumb.getDrawable().getClass() != BitmapDrawable.class) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
