/*
 * Loads the MediaStore mini thumbnail for an image id and rotates it by the given orientation,
 * returning null when no thumbnail exists.
 */
package bravetor.moviemaker.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;

public class ThumbnailLoader {

    public static Bitmap loadThumbnail(Context context, long pictureId, int orientation) {
        Bitmap microThumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                context.getContentResolver(), pictureId,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        if (microThumbnail != null) {
            Bitmap rotated = rotateBitmap(microThumbnail, orientation);
            if (rotated == null) {
                rotated = microThumbnail;
            } else if (rotated != microThumbnail) {
                // The original is recycled only when a separate rotated copy exists, because
                // createBitmap can hand back the source bitmap itself.
                microThumbnail.recycle();
            }
            return rotated;
        }
        return null;
    }

    private static Bitmap rotateBitmap(Bitmap thumb, int orientation) {
        Matrix m = new Matrix();
        if (orientation == 90) {
            m.postRotate(90);
        } else if (orientation == 180) {
            m.postRotate(180);
        } else if (orientation == 270) {
            m.postRotate(270);
        }

        // Orientation 0 yields null, so the caller keeps the original; any value other than 0, 90,
        // 180 or 270 gets an identity-matrix copy.
        return orientation == 0 ? null : Bitmap.createBitmap(thumb, 0, 0,
                thumb.getWidth(), thumb.getHeight(), m, true);
    }
}
