package bravetor.moviemaker.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A factory to create views at runtime
 */
public class ViewFactory {

    /**
     * Creates an ImageView
     *
     * @param context the context
     * @param left the left margin
     * @param top the top margin
     * @param width the width
     * @param height the height
     * @return the ImageView
     */
    public static ImageView createImageView(Context context, int left, int top, int width, int height) {
        ImageView imageView = new ImageView(context);

        // The margins take effect only inside a FrameLayout, where they shift the view from its
        // centred position.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        params.gravity = Gravity.CENTER;

        imageView.setLayoutParams(params);
        // FIT_XY stretches the image to exactly width by height, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }
}
