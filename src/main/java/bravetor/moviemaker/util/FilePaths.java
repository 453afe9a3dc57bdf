package bravetor.moviemaker.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on external storage, all under <external storage>/MovieMaker. Paths carry no
 * trailing "/"; callers add it. They are read from Environment on every call.
 */
public class FilePaths {

    private static String getRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/MovieMaker";
    }

    /**
     * Makes every folder the app writes to.
     */
    public static void init() {
        prepareDir(getFrameDir());
        prepareDir(getVideoDir());
        prepareDir(getTempDir());
        prepareDir(getImageDir());
        prepareDir(getVideoDirectory());
    }

    public static void prepareDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            AppLog.error("FilePaths", "cannot make folder " + path);
        }
    }

    /**
     * Where the editor writes the frames 0.jpg, 1.jpg, ...; the same folder as getFrameDir().
     */
    public static String getSaveDir() {
        return getFrameDir();
    }

    /**
     * Where the slide video reads its frames (%d.jpg).
     */
    public static String getFrameDir() {
        return getRoot() + "/frames";
    }

    /**
     * Working videos: the slide video and the audio mixes.
     */
    public static String getVideoDir() {
        return getRoot() + "/work/video";
    }

    /**
     * Working videos with a theme or filter.
     */
    public static String getTempDir() {
        return getRoot() + "/work/temp";
    }

    /**
     * The frame and overlay images given to ffmpeg.
     */
    public static String getImageDir() {
        return getRoot() + "/work/image";
    }

    /**
     * The saved videos that "My videos" lists.
     */
    public static String getVideoDirectory() {
        return getRoot() + "/MyVideos";
    }

    /**
     * Same path as getVideoDirectory(): titles are cut between getFolder() + "/" and ".mp4".
     */
    public static String getFolder() {
        return getVideoDirectory();
    }

    /**
     * Copies the file, making the target's folder if needed; a failure is logged.
     */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            prepareDir(target.getParent());
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            AppLog.error("FilePaths", "copy " + from + " to " + to + " failed: " + e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                AppLog.error("FilePaths", "close failed: " + e);
            }
        }
    }
}
