/*
 * Measures the default display on each call and stores its pixel width and height in static
 * fields, plus topOffset, which is half the gap between half the height and half the width: 1080 x
 * 1920 gives (960 - 540) / 2 = 210.
 */
package bravetor.moviemaker.system;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    public static int screenWidth;
    public static int screenHeight;
    public static int topOffset;

    public static void measure(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        topOffset = ((screenHeight/2)-(screenWidth/2))/2;
    }
}
