/*
 * Draws one bitmap through a single Matrix and edits that matrix from touch gestures. One finger
 * drags, a two-finger pinch scales, and dragging the bottom-right handle rotates and scales.
 * Corner buttons delete, flip or bring the sticker forward. setImage must run first: it resets the
 * matrix, derives minScale and maxScale from the screen width and decodes the icons. onDraw maps
 * the image corners through the matrix, draws the border and handles, and recomputes the four hit
 * rectangles that onTouchEvent tests on the next ACTION_DOWN, so hit areas follow the last drawn
 * frame.
 */
package bravetor.moviemaker.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.util.LayoutUtils;

/**
 * StickerView allows performing transforms on an image via touch gestures and buttons.
 * Currently it supports rotation, translation, scale and x-axis flipping transformations.
 * <p/>
 * On flip operations, StickerView retargets the image transform to
 * preserve the center of the image.
 * <p/>
 * The button positions are computed from the image matrix each time the view is drawn.
 */
public class StickerView extends ImageView {

    private final long startTime;
    /**
     * In pixels. It widens the resize handle on every side and is the smallest finger spacing that
     * starts a pinch.
     */
    private final float touchSlop = 20;
    /**
     * Fraction of the pinch ratio's change applied on each move event; see ACTION_MOVE.
     */
    private final float scaleDamping = 0.09f;
    /**
     * Distance from center to the finger at the last accepted rotate step; the next step scales by
     * the current distance divided by this.
     */
    private float startRadius;
    /**
     * Angle in degrees from the transformed top-left corner to the finger, as of the last rotate
     * step.
     */
    private float lastAngle;
    private float startPinchDistance;
    private boolean rotating = false;
    private boolean pinching = false;
    private boolean moving;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Half the untransformed bitmap diagonal; the rotate gesture divides finger distance by it to
     * compare with minScale and maxScale.
     */
    private double halfDiagonal;
    /**
     * Holds the sticker's whole placement. Drawing, hit testing and every gesture read it or
     * post-concatenate onto it.
     */
    private Matrix matrix = new Matrix();
    private Bitmap image;
    private boolean inEdit = true, flipped;
    /**
     * Pivot for pinch scaling and for handle rotation and scaling, set by updateCenterFromTouch
     * when a gesture starts.
     */
    private PointF center = new PointF();
    private Bitmap topIcon, deleteIcon, flipIcon, resizeIcon;
    private int topIconWidth, topIconHeight;
    private int deleteIconWidth, deleteIconHeight;
    private int flipIconWidth, flipIconHeight;
    private int resizeIconWidth, resizeIconHeight;
    private float[] hitPoints;
    private Paint borderPaint;
    private Rect deleteIconBounds, deleteBounds, resizeBounds, topBounds;
    private OnStickerListener listener;
    /**
     * Bounds on on-screen size relative to the bitmap's own size, replaced for each image in
     * initScaleAndIcons.
     */
    private float minScale = 0.5f, maxScale = 1.2f;

    /**
     * Bitmap width at load time; the pinch limit divides the current on-screen width by it.
     */
    private float baseWidth = 0f;

    private DisplayMetrics displayMetrics;
    private int screenWidth, screenHeight;

    private boolean fitOnLoad = true;

    /**
     * Creates a new instance.
     */
    public StickerView(Context context, boolean fitOnLoad) {
        super(context);
        this.fitOnLoad = fitOnLoad;
        startTime = 0;
        init();
    }

    private void computeCenter(PointF outPoint) {
        float[] values = new float[9];
        matrix.getValues(values);

        // Averages the transformed top-left corner (0,0) and bottom-right corner (w,h). This
        // midpoint of the diagonal is the image center under any scale, rotation, flip or
        // translation. The y sum is halved in outPoint.set below.
        float centerX = (values[0] * image.getWidth() +
                values[1] * image.getHeight() +
                values[2] +
                (values[0] * 0 + values[1] * 0 + values[2])) / 2f;

        float centerY = values[5] +
                (values[3] * image.getWidth() + values[4] * image.getHeight()) +
                (values[3] * 0 + values[4] * 0 + values[5]);

        outPoint.set(centerX, centerY / 2f);
    }

    private boolean isTouchInImage(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Maps the four bitmap corners through the matrix in clockwise order, then tests the first
        // pointer against that quadrilateral.
        float topLeftX = values[0] * 0 + values[1] * 0 + values[2];
        float topRightX = values[0] * image.getWidth() + values[1] * 0 + values[2];
        float bottomRightX = values[0] * image.getWidth() + values[1] * image.getHeight() + values[2];
        float bottomLeftX = values[0] * 0 + values[1] * image.getHeight() + values[2];

        float topLeftY = values[3] * 0 + values[4] * 0 + values[5];
        float topRightY = values[3] * image.getWidth() + values[4] * 0 + values[5];
        float bottomRightY = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];
        float bottomLeftY = values[3] * 0 + values[4] * image.getHeight() + values[5];

        hitPoints = new float[4];
        return isPointInQuad(
                new float[]{topLeftX, topRightX, bottomRightX, bottomLeftX},
                new float[]{topLeftY, topRightY, bottomRightY, bottomLeftY},
                event.getX(0), event.getY(0));
    }

    private boolean isTouchInRect(MotionEvent ev, Rect rect) {
        // Edges are inclusive, so a touch exactly on the border counts as inside; only the first
        // pointer is tested.
        return !(ev.getX(0) < rect.left) && !(ev.getX(0) > rect.right) && !(ev.getY(0) < rect.top) && !(ev.getY(0) > rect.bottom);
    }

    /**
     * Compares the quad's area (la * lb) with the sum of the triangle areas (Heron's formula)
     * that the test point forms with each edge; they match when the point lies inside.
     */
    private boolean isPointInQuad(float[] x, float[] y, float testx, float testy) {

        double la = Math.hypot(x[0] - x[1], y[0] - y[1]);
        double lb = Math.hypot(x[1] - x[2], y[1] - y[2]);
        double lc = Math.hypot(x[3] - x[2], y[3] - y[2]);
        double ld = Math.hypot(x[0] - x[3], y[0] - y[3]);

        double l1 = Math.hypot(testx - x[0], testy - y[0]);
        double l2 = Math.hypot(testx - x[1], testy - y[1]);
        double l3 = Math.hypot(testx - x[2], testy - y[2]);
        double l4 = Math.hypot(testx - x[3], testy - y[3]);


        double ws = (la + l1 + l2) / 2;
        // Heron's formula for the triangle made by the test point and the top edge; wb, wc and wd
        // repeat it for the right, bottom and left edges.
        double wa = Math.sqrt((ws - la) * ws * (ws - l1) * (ws - l2));

        double sb = (lb + l2 + l3) / 2;
        double wb = Math.sqrt((sb - lb) * sb * (sb - l2) * (sb - l3));

        double sc = (lc + l3 + l4) / 2;
        double wc = Math.sqrt((sc - lc) * sc * (sc - l3) * (sc - l4));

        double sd = (ld + l4 + l1) / 2;
        double wd = Math.sqrt((sd - ld) * sd * (sd - l4) * (sd - l1));

        // la * lb is the area only for a rectangle. That holds because the matrix only ever
        // receives uniform scales, x mirroring, rotations and translations.
        double rw = la * lb;

        double result = rw - (wa + wb + wc + wd);


        // Example: for a 100 by 50 quad, a point at the center gives triangles summing to about
        // 5000, equal to the area. A point outside gives a larger sum; 0.5 absorbs rounding error.
        return Math.abs(result) < 0.5d;
    }

    private void init() {


        deleteBounds = new Rect();
        resizeBounds = new Rect();
        topBounds = new Rect();
        deleteIconBounds = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#1e87e4"));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);

        // Screen metrics are read once here; setImage and the scale limits use screenWidth, not
        // the view's own size.
        this.displayMetrics = getResources().getDisplayMetrics();

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }

    private boolean isTouchInResizeArea(MotionEvent ev) {
        final int top = resizeBounds.top - (int) touchSlop;
        final int right = resizeBounds.right + (int) touchSlop;
        final int bottom = resizeBounds.bottom + (int) touchSlop;

        // Grows resizeBounds by touchSlop on every side, so a handle 40 px wide accepts touches
        // across 80 px.
        return !(ev.getX(0) < resizeBounds.left - (int) touchSlop) && !(ev.getX(0) > right) && !(ev.getY(0) < top) && !(ev.getY(0) > bottom);
    }

    private void computeHalfDiagonal() {
        // Uses the bitmap's own size and ignores the current matrix scale.
        halfDiagonal = Math.hypot(image.getWidth(), image.getHeight()) / 2.0;
    }

    /**
     * 이미지 원점과 터치 한 좌표의 중점을 중심으로 설정한다.
     *
     * @param ev 터치 이벤트
     */
    private void updateCenterFromTouch(MotionEvent ev) {
        float[] values = new float[9];
        matrix.getValues(values);

        // With the finger on the bottom-right handle, this midpoint is the image center, so
        // rotation pivots there. For a pinch it lies between the top-left corner and the first
        // finger.
        center.set((values[0] * 0 + values[1] * 0 + values[2] + ev.getX(0)) / 2f,
                (values[3] * 0 + values[4] * 0 + values[5] + ev.getY(0)) / 2f);
    }

    private float getTouchAngle(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);

        // The angle is measured from the transformed top-left corner, not from center; atan2 gives
        // degrees between -180 and 180.
        float deltaLeftX = values[0] * 0 + values[1] * 0 + values[2];
        float deltaLeftY = values[3] * 0 + values[4] * 0 + values[5];
        double deltaY = event.getY(0) - deltaLeftY;
        double deltaX = event.getX(0) - deltaLeftX;
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    private void initScaleAndIcons() {

        // Limits come from the longer side. Example: screenWidth 1080 gives fitDev 180, and a 600
        // by 400 bitmap gets minScale 0.3 and maxScale 1.8. A side under 180 px pins minScale to
        // 1, and one wider than the screen pins maxScale to 1.
        if (image.getWidth() >= image.getHeight()) {
            // Integer division, so fitDev is floored before it becomes a float.
            float fitDev = screenWidth / 6;

            if (image.getWidth() < fitDev) {
                minScale = 1.0f;
            } else {
                minScale = fitDev / (float) image.getWidth();
            }

            if (image.getWidth() > screenWidth) {
                maxScale = 1.0f;
            } else {
                maxScale = ((float) screenWidth * 1.0f) / (float) image.getWidth();
            }
        } else {
            float fitDev = screenWidth / 6;

            if (image.getHeight() < fitDev) {
                minScale = 1.0f;
            } else {
                minScale = fitDev / (float) image.getHeight();
            }

            if (image.getHeight() > screenWidth) {
                maxScale = 1.0f;
            } else {
                maxScale = ((float) screenWidth * 1.0f) / (float) image.getHeight();
            }
        }

        // The icons are decoded again on every setImage call.
        topIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);

        // Icons are laid out at 70% of their decoded size; onDraw's rectangles and the hit tests
        // use these reduced sizes.
        deleteIconWidth = (int) ((float) deleteIcon.getWidth() * 0.7f);
        deleteIconHeight = (int) ((float) deleteIcon.getHeight() * 0.7f);

        resizeIconWidth = (int) ((float) resizeIcon.getWidth() * 0.7f);
        resizeIconHeight = (int) ((float) resizeIcon.getHeight() * 0.7f);

        flipIconWidth = (int) ((float) flipIcon.getWidth() * 0.7f);
        flipIconHeight = (int) ((float) flipIcon.getHeight() * 0.7f);

        topIconWidth = (int) ((float) topIcon.getWidth() * 0.7f);
        topIconHeight = (int) ((float) topIcon.getHeight() * 0.7f);

    }

    private float getTouchDistanceFromCenter(MotionEvent ev) {
        double deltaX = ev.getX(0) - center.x;
        double deltaY = ev.getY(0) - center.y;
        return (float) Math.hypot(deltaX, deltaY);
    }

    private float getPinchSpacing(MotionEvent event) {
        // Returns 0 unless exactly two pointers are down; the move handler then applies scale 1.
        if (event.getPointerCount() != 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Flips image on y-axis.
     */
    public void flip() {
        PointF pt = new PointF();
        computeCenter(pt);
        // Mirrors horizontally about the current center, so the sticker flips in place instead of
        // jumping.
        matrix.postScale(-1f, 1f, pt.x, pt.y);

        flipped = !flipped;

        invalidate();
    }

    public void setImage(Bitmap image, int index) {
        // Discards any earlier placement, so a new bitmap always starts from an untransformed
        // state.
        matrix.reset();
        this.image = image;
        computeHalfDiagonal();
        // Must come after image is assigned, because both helpers read its size.
        initScaleAndIcons();

        final int imgWidth = this.image.getWidth();
        final int imgHeight = this.image.getHeight();


        baseWidth = imgWidth;

        if (fitOnLoad) {

            // Example: minScale 0.3 and maxScale 1.8 give 0.35, applied about the bitmap's own
            // center.
            float scale = (minScale + maxScale) / 6;

            matrix.postScale(scale, scale, imgWidth / 2, imgHeight / 2);

            // Offsets come from LayoutUtils.pickInRange, fed with bounds derived from the image
            // and screen widths.
            matrix.postTranslate(LayoutUtils.pickInRange(imgWidth, Math.abs(screenWidth - imgWidth)), LayoutUtils.pickInRange(imgWidth, Math.abs(screenWidth - screenWidth / 2)));
        } else {
            matrix.postTranslate(LayoutUtils.pickInRange(0, Math.abs(screenWidth - imgWidth)), LayoutUtils.pickInRange(0, Math.abs(screenWidth - screenWidth / 2)));
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Until an image is set, nothing is drawn and the hit rectangles keep their previous
        // values.
        if (this.image == null) return;

        float[] values = new float[9];
        matrix.getValues(values);
        // Each corner applies the matrix to a bitmap corner: x' = v0*x + v1*y + v2 and y' = v3*x +
        // v4*y + v5.
        float topLeftX = values[0] * 0 + values[1] * 0 + values[2];
        float topLeftY = values[3] * 0 + values[4] * 0 + values[5];

        float topRightX = values[0] * image.getWidth() + values[1] * 0 + values[2];
        float topRightY = values[3] * image.getWidth() + values[4] * 0 + values[5];

        float bottomLeftX = values[0] * 0 + values[1] * image.getHeight() + values[2];
        float bottomLeftY = values[3] * 0 + values[4] * image.getHeight() + values[5];
        float bottomRightX = values[0] * image.getWidth() + values[1] * image.getHeight() + values[2];
        float bottomRightY = values[3] * image.getWidth() + values[4] * image.getHeight() + values[5];

        canvas.save();
        canvas.drawBitmap(image, matrix, null);

        // Each rectangle is centred on its corner. Integer halving means an icon 41 px wide yields
        // a rectangle 40 px wide.
        deleteIconBounds.left = (int) (topRightX - deleteIconWidth / 2);
        deleteIconBounds.right = (int) (topRightX + deleteIconWidth / 2);
        deleteIconBounds.top = (int) (topRightY - deleteIconHeight / 2);
        deleteIconBounds.bottom = (int) (topRightY + deleteIconHeight / 2);

        resizeBounds.left = (int) (bottomRightX - resizeIconWidth / 2);
        resizeBounds.right = (int) (bottomRightX + resizeIconWidth / 2);
        resizeBounds.top = (int) (bottomRightY - resizeIconHeight / 2);
        resizeBounds.bottom = (int) (bottomRightY + resizeIconHeight / 2);

        // This top-left rect is sized from the flip icon and shows deleteIcon. A touch on it calls
        // onDeleteRequested.
        deleteBounds.left = (int) (topLeftX - flipIconWidth / 2);
        deleteBounds.right = (int) (topLeftX + flipIconWidth / 2);
        deleteBounds.top = (int) (topLeftY - flipIconHeight / 2);
        deleteBounds.bottom = (int) (topLeftY + flipIconHeight / 2);

        // Bottom-left rectangle, sized from the top icon; a touch on it flips the image.
        topBounds.left = (int) (bottomLeftX - topIconWidth / 2);
        topBounds.right = (int) (bottomLeftX + topIconWidth / 2);
        topBounds.top = (int) (bottomLeftY - topIconHeight / 2);
        topBounds.bottom = (int) (bottomLeftY + topIconHeight / 2);

        // Only the drawing depends on inEdit; the rectangles above are updated either way, and
        // touch handling does not check it.
        if (inEdit) {
            canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, borderPaint);
            canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, borderPaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, borderPaint);
            canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, borderPaint);

            canvas.drawBitmap(resizeIcon, null, resizeBounds, null);
            canvas.drawBitmap(deleteIcon, null, deleteBounds, null);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        switch (MotionEventCompat.getActionMasked(event)) {
            // Returning false when nothing is hit lets the touch reach views underneath, and
            // Android then sends this view no more events of that gesture.
            case MotionEvent.ACTION_DOWN:
                // Branch order settles overlaps: delete first, then the resize handle, flip,
                // bring-to-front, and last a drag inside the image.
                if (isTouchInRect(event, deleteBounds)) {
                    if (listener != null) {
                        listener.onDeleteRequested();
                    }
                    handled = true;
                } else if (isTouchInResizeArea(event)) {
                    rotating = true;
                    lastAngle = getTouchAngle(event);
                    updateCenterFromTouch(event);
                    startRadius = getTouchDistanceFromCenter(event);
                    handled = true;
                } else if (isTouchInRect(event, topBounds)) {
                    flip();
                    handled = true;
                } else if (isTouchInRect(event, deleteIconBounds)) {
                    bringToFront();
                    if (listener != null) {
                        listener.onBroughtToFront(this);
                    } else {
                        // Without a listener the touch falls back to flipping the image.
                        flip();
                    }
                    handled = true;
                } else if (isTouchInImage(event)) {
                    moving = true;
                    lastTouchX = event.getX(0);
                    lastTouchY = event.getY(0);
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels drag and rotate. A pinch starts only when the fingers
                // are more than touchSlop apart, and that spacing becomes the reference.
                if (getPinchSpacing(event) > touchSlop) {
                    startPinchDistance = getPinchSpacing(event);
                    pinching = true;
                    updateCenterFromTouch(event);
                } else {
                    pinching = false;
                }
                moving = false;
                rotating = false;
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    float spacing = getPinchSpacing(event);

                    float scale;

                    if (spacing != 0f && spacing >= touchSlop) {
                        // startPinchDistance stays fixed for the whole gesture, so every move
                        // event multiplies by this factor again. Example: spacing 300 against a
                        // start of 200 gives (1.5 - 1) * 0.09 + 1 = 1.045 per event.
                        scale = ((spacing / startPinchDistance - 1.0f) * scaleDamping) + 1.0f;
                        // 손을 더 벌리거나 좁힌 만큼 확대 또는 축소 되도록 하되 정도를 damping 하고,
                        // 최소 사이즈 이하는 되지 않도록 한다.
                    } else {
                        scale = 1f;
                    }

                    // Estimates the current on-screen width from the bottom-corner rectangles of
                    // the last draw, relative to baseWidth. Example: corners 200 px apart,
                    // baseWidth 400 and scale 1.045 give 0.5225.
                    float scaledSize = (Math.abs(topBounds.left - resizeBounds.left) * scale) / baseWidth;


                    // A step outside minScale to maxScale is still allowed when it moves back
                    // toward the range; otherwise scale falls back to 1.
                    if ((scaledSize > minScale || scale >= 1f) && (scaledSize < maxScale || scale <= 1f)) {
                        startRadius = getTouchDistanceFromCenter(event);
                    } else {
                        scale = 1f;
                    }
                    matrix.postScale(scale, scale, center.x, center.y);
                    invalidate();
                } else if (rotating) {
                    // The angle change is doubled, so the sticker turns twice as far as the finger
                    // sweeps around the top-left corner.
                    matrix.postRotate((getTouchAngle(event) - lastAngle) * 2.0f, center.x, center.y);
                    lastAngle = getTouchAngle(event);

                    // Example: a finger 220 px from center against startRadius 200 gives scale
                    // 1.1.
                    float scale = getTouchDistanceFromCenter(event) / startRadius;

                    // The limit compares finger distance with halfDiagonal. At the limit, a step
                    // back toward the range still passes, and a finger that has also left the
                    // enlarged handle ends the rotate gesture.
                    if ((getTouchDistanceFromCenter(event) / halfDiagonal > minScale || scale >= 1f) && (getTouchDistanceFromCenter(event) / halfDiagonal < maxScale || scale <= 1f)) {
                        startRadius = getTouchDistanceFromCenter(event);
                    } else {
                        if (!isTouchInResizeArea(event)) {
                            rotating = false;
                        }
                        scale = 1f;
                    }


                    matrix.postScale(scale, scale, center.x, center.y);

                    invalidate();
                } else if (moving) {
                    final float curX = event.getX(0);
                    final float curY = event.getY(0);

                    final float dx = curX - lastTouchX;
                    final float dy = curY - lastTouchY;

                    // Applied after every earlier transform, so the sticker follows the finger
                    // pixel for pixel.
                    matrix.postTranslate(dx, dy);

                    lastTouchX = curX;
                    lastTouchY = curY;

                    invalidate();
                }
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every gesture mode ends when the last finger lifts or the gesture is cancelled.
                rotating = false;
                moving = false;
                pinching = false;
                handled = true;
                break;
            // ACTION_POINTER_UP lands here, so pinching stays set while one finger remains;
            // getPinchSpacing then returns 0 and moves apply scale 1.
            default:
                handled = true;
                break;
        }

        // Fires after every handled event, including moves and lifts, and after any delete or
        // bring-to-front callback from the same event.
        if (handled && listener != null) {
            listener.onStickerTouched(this);
        }

        return handled;
    }

    @Override
    public void setImageResource(int resId) {
        // Decodes the resource itself and goes through setImage, which resets placement, instead
        // of leaving the resource to ImageView.
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        setImage(b, 0);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Sets a new {@link OnStickerListener}.
     *
     * @param l listener or null
     */
    public void setOnStickerListener(OnStickerListener l) {
        listener = l;
    }

    /**
     * A callback interface for receiving messages about sticker button
     * interaction.
     */
    public interface OnStickerListener {
        /**
         * Called after the StickerView has handled a touch event.
         *
         * @param sticker the touched sticker view
         */
        public void onStickerTouched(StickerView sticker);

        /**
         * Called when the top-right corner of the StickerView has been touched and the sticker
         * brought to the front.
         *
         * @param sticker the touched sticker view
         */
        public void onBroughtToFront(StickerView sticker);

        /**
         * Called when the button at the top-left corner of the sticker has been touched.
         */
        public void onDeleteRequested();
    }
}
