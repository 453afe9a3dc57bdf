// Stand-in for the BlurKit blur library: init(Context) sets it up once for the app, getInstance()
// gives that instance, blur(bitmap, radius) blurs the bitmap in place (three box-blur passes each
// way, close to a Gaussian blur) with a radius clamped to 1–25, and returns it.
package com.wonderkiln.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurKit {

    private static BlurKit instance;

    private BlurKit() {
    }

    /** Sets the blur up for the app (it needs nothing from the context: the work is plain Java). */
    public static synchronized BlurKit init(Context context) {
        if (instance == null) {
            instance = new BlurKit();
        }
        return instance;
    }

    /** The instance set up by init(Context), made now if that was never called. */
    public static synchronized BlurKit getInstance() {
        return init((Context) null);
    }

    /**
     * Blurs bitmap in place and returns it. A bitmap that cannot be changed (not mutable) is left as
     * it is and a blurred copy is returned instead. Null gives null.
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.min(25, radius));
        int w = target.getWidth();
        int h = target.getHeight();
        if (w == 0 || h == 0) {
            return target;
        }
        int[] pixels = new int[w * h];
        int[] scratch = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, scratch, w, h, r, true);
            boxBlur(scratch, pixels, w, h, r, false);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns: each output pixel is the mean of the
     * 2r+1 pixels around it, edges repeating the border pixel; a running sum per channel.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0;
            int sr = 0;
            int sg = 0;
            int sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int add = in[start + clamp(i + r + 1, len) * step];
                int drop = in[start + clamp(i - r, len) * step];
                sa += (add >>> 24) - (drop >>> 24);
                sr += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                sb += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
