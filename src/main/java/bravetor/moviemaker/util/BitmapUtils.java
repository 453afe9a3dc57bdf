package bravetor.moviemaker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading, turning, scaling and saving of the editor's and the video screen's bitmaps.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Decodes the file scaled to the given width, keeping its aspect ratio. The bitmap is mutable
     * (the blur works on it in place). Returns null when the file cannot be decoded.
     */
    public static Bitmap loadScaledBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            AppLog.error(TAG, "cannot decode " + path);
            return null;
        }
        // Decode at the smallest power-of-two reduction that is still at least the target width.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            AppLog.error(TAG, "cannot decode " + path);
            return null;
        }
        int height = Math.max(1, Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
        if (decoded.getWidth() == width && decoded.getHeight() == height) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Returns a copy turned clockwise by the given degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Returns a copy mirrored top to bottom.
     */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales both sides by the factor, e.g. 0.5 gives half the width and half the height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float factor) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes a PNG, which keeps the transparency that ffmpeg's overlay needs.
     */
    public static void savePng(Bitmap bitmap, String path) {
        write(bitmap, path, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Writes a JPEG and returns the path written, or null when it could not be written.
     */
    public static String saveJpeg(String path, Bitmap bitmap) {
        return write(bitmap, path, Bitmap.CompressFormat.JPEG, 95) ? path : null;
    }

    private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, quality, out);
            out.flush();
            if (!written) {
                AppLog.error(TAG, "cannot encode " + path);
            }
            return written;
        } catch (IOException e) {
            AppLog.error(TAG, "cannot write " + path + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLog.error(TAG, "cannot close " + path + ": " + e);
                }
            }
        }
    }
}
