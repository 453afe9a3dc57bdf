package bravetor.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StandInServers;

/**
 * What the tests give the device and the network: the stand-in servers on this machine, real media
 * files made by Debian's ffmpeg, the device's media library and the media files' real lengths.
 */
public class TestSupport {

    public static void startServers() throws Exception {
        StandInServers.start(80, new File("stubs/links.json"), new File("stubs/www"));
    }

    /**
     * Runs the main looper until the condition holds, waiting for background threads in between.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) {
            out.append(line).append('\n');
        }
        if (process.waitFor() != 0) {
            throw new AssertionError(Arrays.toString(command) + " failed:\n" + out);
        }
        return out.toString();
    }

    /** Makes a real file with ffmpeg from a lavfi source, e.g. "color=red:s=640x480" or "sine=f=440:d=3". */
    public static File make(File file, String source, String... options) throws Exception {
        file.getParentFile().mkdirs();
        List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", source));
        command.addAll(Arrays.asList(options));
        command.add(file.getPath());
        run(command.toArray(new String[0]));
        return file;
    }

    /** The real length of a media file in milliseconds, read by ffprobe. */
    public static int probeMillis(File file) throws Exception {
        return Math.round(1000 * Float.parseFloat(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).trim()));
    }

    public static String probeStreams(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.getPath());
    }

    /** Tells MediaMetadataRetriever and MediaPlayer the file's real length, under the names the code opens it by. */
    public static int registerMedia(File file) throws Exception {
        int millis = probeMillis(file);
        Context context = RuntimeEnvironment.getApplication();
        String path = file.getPath();
        for (DataSource source : new DataSource[] {DataSource.toDataSource(path),
                DataSource.toDataSource(context, Uri.parse(path)), DataSource.toDataSource(context, Uri.fromFile(file)),
                DataSource.toDataSource(Uri.fromFile(file).toString())}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
        }
        return millis;
    }

    /** Adds a real image file to the device's media library, in the album named after its folder. */
    public static Uri addImage(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentValues place = new ContentValues();
        place.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        place.put(MediaStore.Images.Media.BUCKET_ID, file.getParent().hashCode());
        return insertAt(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, file, place);
    }

    /**
     * Robolectric's media provider refuses _data on insert (it makes up a path) but takes it on
     * update, so the row is inserted and then pointed at the real file.
     */
    public static Uri insertAt(Uri table, ContentValues values, File file, ContentValues place) {
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        place.put(MediaStore.MediaColumns.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, place, null, null);
        return uri;
    }

    /** Adds a real audio file to the device's media library, with its real length. */
    public static Uri addAudio(File file) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Audio.Media.DURATION, registerMedia(file));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        return insertAt(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, file, new ContentValues());
    }
}
