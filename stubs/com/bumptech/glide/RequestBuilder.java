// Stand-in for the request Glide 3 builds (its DrawableTypeRequest, and the BitmapTypeRequest that
// asBitmap() turns it into), returned by RequestManager.load: centerCrop() crops to the target's
// shape, placeholder(int) is shown first and again if the load fails, crossFade() fades the image
// in, asBitmap() asks for a plain Bitmap (no fade). into(ImageView) / into(SimpleTarget) start the
// load: the image is decoded on a background thread, scaled down to the target size and delivered
// on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder {

    /**
     * Every request decodes from its source again, with no memory or disk cache, unlike Glide,
     * which caches loaded images.
     */
    private static final ExecutorService DECODERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-decode");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request for each view (main thread only), so a recycled row shows only its own image. */
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<ImageView, RequestBuilder>();

    private final Context context;
    private final Object model;
    private boolean centerCrop;
    private int placeholderId;
    private boolean crossFade;
    private boolean asBitmap;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestBuilder crossFade() {
        crossFade = true;
        return this;
    }

    public RequestBuilder asBitmap() {
        asBitmap = true;
        crossFade = false;
        return this;
    }

    public void into(final ImageView view) {
        // No main-thread check here; Glide throws IllegalArgumentException when into is called off
        // the main thread.
        CURRENT.put(view, this);
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        int[] size = viewSize(view);
        // Glide waits for the view's layout to learn its size before loading; here a view that is
        // not laid out is loaded at once, bounded by the screen size.
        if (size == null) {
            // Not laid out yet: decode at most screen-sized; the view does the cropping.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size = new int[]{-dm.widthPixels, -dm.heightPixels};
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        start(size[0], size[1], new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                if (CURRENT.get(view) != RequestBuilder.this) {
                    return;
                }
                CURRENT.remove(view);
                if (asBitmap) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                }
                if (crossFade) {
                    // The whole view fades in from transparent here; Glide instead cross-fades
                    // from the placeholder to the image with a TransitionDrawable.
                    view.setAlpha(0f);
                    view.animate().alpha(1f).setDuration(300).start();
                }
            }

            @Override
            public void failed(Exception e) {
                if (CURRENT.get(view) != RequestBuilder.this) {
                    return;
                }
                CURRENT.remove(view);
                if (placeholderId != 0) {
                    view.setImageResource(placeholderId);
                }
            }
        });
    }

    public void into(final SimpleTarget<Bitmap> target) {
        // The target never gets onLoadStarted here, which Glide calls with the placeholder when
        // the load begins, and onResourceReady gets a null animation.
        start(target.getWidth(), target.getHeight(), new Delivery() {
            @Override
            public void done(Bitmap bitmap) {
                target.onResourceReady(bitmap, null);
            }

            @Override
            public void failed(Exception e) {
                target.onLoadFailed(e, placeholderId != 0 ? context.getResources().getDrawable(placeholderId) : null);
            }
        });
    }

    private interface Delivery {
        void done(Bitmap bitmap);

        void failed(Exception e);
    }

    private void start(final int width, final int height, final Delivery delivery) {
        DECODERS.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                Exception error = null;
                try {
                    result = load(width, height);
                } catch (Exception e) {
                    error = e;
                } catch (OutOfMemoryError e) {
                    error = new IOException("Out of memory decoding " + model, e);
                }
                final Bitmap bitmap = result;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contextGone()) {
                            return;
                        }
                        if (bitmap != null) {
                            delivery.done(bitmap);
                        } else {
                            delivery.failed(failure);
                        }
                    }
                });
            }
        });
    }

    private boolean contextGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
        }
        return false;
    }

    /** The view's size if laid out, else its layout size; null if neither is known. */
    private int[] viewSize(ImageView view) {
        int w = view.getWidth();
        int h = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (w <= 0 && lp != null && lp.width > 0) {
            w = lp.width;
        }
        if (h <= 0 && lp != null && lp.height > 0) {
            h = lp.height;
        }
        return w > 0 && h > 0 ? new int[]{w, h} : null;
    }

    // ---- background work ----

    private Bitmap load(int width, int height) throws Exception {
        if (model == null) {
            throw new IllegalArgumentException("Nothing to load");
        }
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = decodeResource((Integer) model, width, height);
        } else {
            bitmap = decodeString((String) model, width, height);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode an image from " + model);
        }
        return fit(bitmap, width, height);
    }

    private Bitmap decodeResource(int id, int width, int height) throws IOException {
        Bitmap bitmap;
        try {
            bitmap = decodeBytes(readAll(context.getResources().openRawResource(id)), width, height);
        } catch (Resources.NotFoundException e) {
            bitmap = null; // a value (a colour), not a file
        }
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (an XML or colour drawable): draw it.
        Drawable drawable = context.getResources().getDrawable(id);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.abs(width);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.abs(height);
        Bitmap drawn = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        drawable.draw(new Canvas(drawn));
        return drawn;
    }

    private Bitmap decodeString(String model, int width, int height) throws IOException {
        String lower = model.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(model).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int status = conn.getResponseCode();
                if (status < 200 || status > 299) {
                    throw new IOException("HTTP " + status + " for " + model);
                }
                return decodeBytes(readAll(conn.getInputStream()), width, height);
            } finally {
                conn.disconnect();
            }
        }
        String path = model;
        if (!new java.io.File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Not an image: take a frame of the video.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return firstFrame(retriever);
        } finally {
            release(retriever);
        }
    }

    /** The frame at the start of the video, else the one the retriever finds representative. */
    private static Bitmap firstFrame(MediaMetadataRetriever retriever) {
        Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        return frame != null ? frame : retriever.getFrameAtTime();
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            // Nothing more to free.
        }
    }

    private static Bitmap decodeBytes(byte[] data, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    /** The largest power of two that keeps the decoded image at least the requested size. */
    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int sample = 1;
        reqW = Math.abs(reqW);
        reqH = Math.abs(reqH);
        if (reqW == 0 || reqH == 0) {
            return sample;
        }
        while (w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Centre crop to exactly width x height, or scale down (keeping the shape) to fit inside it.
     * A negative size is only a bound: scale down to fit inside it, never crop.
     */
    private Bitmap fit(Bitmap bitmap, int width, int height) {
        boolean boundOnly = width < 0 || height < 0;
        width = Math.abs(width);
        height = Math.abs(height);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (width == 0 || height == 0 || (w == width && h == height)) {
            return bitmap;
        }
        if (centerCrop && !boundOnly) {
            float scale = Math.max(width / (float) w, height / (float) h);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate((width - w * scale) / 2f, (height - h * scale) / 2f);
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            return out;
        }
        if (w <= width && h <= height) {
            return bitmap;
        }
        float scale = Math.min(width / (float) w, height / (float) h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new FileNotFoundException("No stream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
