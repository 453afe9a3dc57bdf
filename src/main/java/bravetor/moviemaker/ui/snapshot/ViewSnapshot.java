package bravetor.moviemaker.ui.snapshot;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 뷰와 Bitmap 을 함께 가지고 있다.
 */
public class ViewSnapshot {

    public View view;
    public Bitmap bitmap;

    /**
     * Both references are stored as passed; neither is checked for null.
     */
    public ViewSnapshot(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
