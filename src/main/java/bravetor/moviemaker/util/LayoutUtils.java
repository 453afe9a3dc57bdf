package bravetor.moviemaker.util;

import android.content.Context;

import java.util.Random;

import bravetor.moviemaker.R;

/**
 * Small helpers for placing and colouring stickers.
 */
public class LayoutUtils {

    private static final Random random = new Random();

    /**
     * The colour of a new sticker: the app's "selected" colour.
     */
    public static int getStickerColor(Context context) {
        return context.getResources().getColor(R.color.selected);
    }

    /**
     * A random value between the two bounds, both included, in whichever order they come.
     */
    public static int pickInRange(int first, int second) {
        int low = Math.min(first, second);
        int high = Math.max(first, second);
        return low + random.nextInt(high - low + 1);
    }
}
