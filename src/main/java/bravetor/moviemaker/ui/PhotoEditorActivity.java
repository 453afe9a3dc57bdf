/*
 * Walks the user through a list of photo paths passed in the intent, one photo at a time: each is
 * shown in a square, resizable frame over a blurred copy of itself, and can be flipped, rotated,
 * framed, overlaid and given text stickers. Tool buttons switch panels of editorFlipper, where
 * child 6 is the idle state that back press and resetTools return to, and highlightTool marks the
 * active button. Saving renders the layout to a JPEG numbered by the photo's index, then loads the
 * next photo or, after the last, opens the duration screen and shows an interstitial ad. Once the
 * first photo is loaded, photoIndex points one past the photo on screen.
 */
package bravetor.moviemaker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import bravetor.moviemaker.BaseActivity;
import bravetor.moviemaker.R;
import bravetor.moviemaker.duration_activity;
import bravetor.moviemaker.system.ScreenMetrics;
import bravetor.moviemaker.task.Step;
import bravetor.moviemaker.ui.snapshot.ViewSnapshot;
import bravetor.moviemaker.ui.filter.SelectFilterAdapter;
import bravetor.moviemaker.ui.sticker.StickerView;
import bravetor.moviemaker.util.AppLog;
import bravetor.moviemaker.util.BitmapUtils;
import bravetor.moviemaker.util.FilePaths;
import bravetor.moviemaker.util.LayoutUtils;
import bravetor.moviemaker.util.ViewFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wonderkiln.blurkit.BlurKit;

import java.util.ArrayList;

public class PhotoEditorActivity extends BaseActivity {
    private static final String TAG = PhotoEditorActivity.class.getSimpleName();
    private BackgroundFragment backgroundFragment;
    private FilterFragment filterFragment;
    private TextFragment textFragment;
    /**
     * Bitmap the blur works on; applyBlur and updateBlur blur it in place and then reload it from
     * originalPath, so after each call it holds an unblurred copy again.
     */
    private Bitmap originalBitmap;
    private RelativeLayout mainLayout, editLayout;
    private LinearLayout backLayout, saveLayout;
    private SeekBar sizeSeekBar, blurSeekBar;
    private ViewFlipper editorFlipper;
    private ImageView blurBackground, overlayImage, borderImage;
    /**
     * When non-null, flipPhoto and rotatePhoto transform it alongside currentBitmap so both keep
     * the same orientation.
     */
    private Bitmap flippedBitmap;
    private RecyclerView borderRecycler;
    private StickerView selectedItem;
    private InterstitialAd interstitialAd;
   private String originalPath;
    /**
     * Drawable ids for the border list; entry 0 is the none icon, not a frame.
     */
    int frameIds[];
    ImageView mainImage;
    private FrameLayout mirrorLayout;
    /**
     * Copy of the loaded photo shown in mainImage; flip and rotate replace it with their results.
     */
    private Bitmap currentBitmap;
    /**
     * Filled by highlightTool on first use and indexed in the order blur, filter, border, text,
     * flip, rotate; the same holds for toolTexts and toolViews.
     */
    private ImageView[] toolIcons;
    private TextView frameCountText;
    private TextView[] toolTexts;
    private View[] toolViews;
    private String photoPath = "";
    private String savePath = "";
    /**
     * Count of photos loaded so far: 0 before the first, so photoIds.get(photoIndex) is the next
     * photo and photoIndex - 1 the one on screen.
     */
    private int photoIndex = 0;
    /**
     * Paths read from the photo_id_list extra.
     */
    private ArrayList<String> photoIds;

    /**
     * Saves the photo on screen in the save directory under its index, photoIndex - 1: with three
     * photos, the first is saved as 0.jpg. The selected sticker leaves edit mode before rendering
     * so it is not drawn in that state.
     */
    private void savePhoto() {
        prepareSave();
        savePath = FilePaths.getSaveDir() + "/" + (photoIndex - 1) + ".jpg";
        AppLog.debug("filePathSave: " + savePath);
        if (selectedItem != null) {
            selectedItem.setInEdit(false);
        }
        // The cancel callback renders and writes the file; run reads savePath, which that
        // rendering replaces with the path saveJpeg returns.
        runTask(new Step() {
            @Override
            public void run() {

                AppLog.debug("filePathSave:", "onComplelted: ");
                addToGallery(savePath);
                finishSaving();

                // photoIndex equals the list size only after the last photo was loaded, e.g. 3 of
                // 3; then the flow moves on to the duration screen instead of loading another
                // photo.
                if (photoIndex == photoIds.size()) {
                    Intent intent = new Intent(PhotoEditorActivity.this, duration_activity.class);
                    startActivity(intent);
                    showInterstitial();
                } else {
                    AppLog.debug("filePathSave:", "onComplelted: out");
                    // Otherwise the next photo replaces the current one in the same layout.
                    loadNextPhoto();

                }
            }

            @Override
            public void cancel(boolean cancelThread) {

                AppLog.debug("filePathSave:", "onDoBackGround: ");
                // Views must be drawn on the UI thread, so the render is posted there from this
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("filePathSave:", "run: ");
                        // Render the edited layout into a bitmap and write it to the save path
                        Bitmap image = Bitmap.createBitmap(editLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                        mainLayout.draw(new Canvas(image));
                        savePath = BitmapUtils.saveJpeg(savePath, image);
                    }
                });
            }
        });
    }


    /**
     * Builds the interstitial with the unit id from resources; closing an ad starts loading the
     * next one, so a later showInterstitial can find one ready.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        return interstitialAd;
    }

    private void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // While no ad has finished loading, nothing is shown and the call just returns.
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Keeps at most one sticker in edit mode: the previous selection is turned off before the new
     * one is turned on.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedItem != null) {
            selectedItem.setInEdit(false);
        }
        selectedItem = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Each call first empties editLayout, so the previous photo's overlay, frame and text stickers
     * go; a loaded photo then gets a new overlay view and frame view, which the fields point at.
     */
    private void loadPhoto(String filePath) {
        editLayout.removeAllViews();
        originalPath = filePath;
        // A null result skips all view setup below and only shows the toast.
        originalBitmap = BitmapUtils.loadScaledBitmap(filePath,ScreenMetrics.screenWidth);
        if (originalBitmap != null) {
            app.setBackgroundBitmap(originalBitmap);

            // The frame starts as a centered square 200 px narrower than the screen, e.g. 880 x
            // 880 on a 1080-wide screen; the params object is kept in a field so the size bar
            // changes the same object.
            frameParams = new FrameLayout.LayoutParams(ScreenMetrics.screenWidth-200, ScreenMetrics.screenWidth-200);
            frameParams.leftMargin = 0;
            frameParams.topMargin = 0;
            frameParams.gravity = Gravity.CENTER;
            mirrorLayout.setLayoutParams(frameParams);

            // A separate copy is shown in mainImage because applyBlur and updateBlur blur
            // originalBitmap in place; without it the main photo would turn blurry too.
            currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, false);
            showBitmap(currentBitmap, 0);
            blurBackground.setImageBitmap(currentBitmap);
            // Overlay and border views are added in this order, so the border is drawn on top of
            // the overlay.
            overlayImage = ViewFactory.createImageView(PhotoEditorActivity.this, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenWidth);
            editLayout.addView(overlayImage);
            borderImage = ViewFactory.createImageView(PhotoEditorActivity.this, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenWidth);
            editLayout.addView(borderImage);
            // The size bar ranges from 0 to the screen width in pixels and starts at screenWidth -
            // 100.
            sizeSeekBar.setMax(ScreenMetrics.screenWidth);
            Log.i("vv", "addBackground: " + ScreenMetrics.screenWidth);
            sizeSeekBar.setProgress(ScreenMetrics.screenWidth - 100);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.i("vv", "onProgressChanged: " + progress);
                    // Keep the frame size even
                    if (progress % 2 != 0) {
                        // An odd value is raised by one, e.g. 881 becomes 882, and the same number
                        // sets width and height so the frame stays square.
                        progress++;
                        Log.i("vvv", "onProgressChanged: " + progress);
                    }
                    frameParams.height = progress;
                    frameParams.width = progress;
                    // Setting the params again requests a new layout; changing the fields alone
                    // would not resize the frame.
                    mirrorLayout.setLayoutParams(frameParams);
                    mirrorLayout.invalidate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            Toast.makeText(this, "Images error", Toast.LENGTH_SHORT).show();
        }


        // The blur bar spans 0 to 25 and starts at 25, matching the value applyBlur ends with.
        blurSeekBar.setMax(25);
        blurSeekBar.setProgress(25);
        // applyBlur(1) ends by calling updateBlur(25), so the background first shows the strongest
        // blur.
        applyBlur(1);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur is applied only when the user lets go, not on every progress step; the id
                // check limits it to the blur bar.
                switch (seekBar.getId()) {
                    case R.id.sb_blur:
                        int progressValue = seekBar.getProgress();
                        // A zero position is sent as 1 so the blur value is never zero.
                        if (progressValue > 0) {
                            updateBlur(progressValue);
                        } else {
                            updateBlur(1);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Resets every icon, label and backing view to the idle colors and then marks the one at
     * index; index -1 marks none. Indices 0 to 5 follow the tool order used in onClick, and the
     * view arrays are looked up once and reused.
     */
    private void highlightTool(int index) {
        if (toolIcons == null) {
            toolIcons = new ImageView[6];
            toolIcons[0] = (ImageView) findViewById(R.id.blur_img);
            toolIcons[1] = (ImageView) findViewById(R.id.filter_img);
            toolIcons[2] = (ImageView) findViewById(R.id.border_img);
            toolIcons[3] = (ImageView) findViewById(R.id.text_img);
            toolIcons[4] = (ImageView) findViewById(R.id.flip_img);
            toolIcons[5] = (ImageView) findViewById(R.id.rotate_img);
        }
        if (toolTexts == null) {
            toolTexts = new TextView[6];
            toolTexts[0] = (TextView) findViewById(R.id.blur_txt);
            toolTexts[1] = (TextView) findViewById(R.id.filter_txt);
            toolTexts[2] = (TextView) findViewById(R.id.border_txt);
            toolTexts[3] = (TextView) findViewById(R.id.text_txt);
            toolTexts[4] = (TextView) findViewById(R.id.flip_txt);
            toolTexts[5] = (TextView) findViewById(R.id.rotate_txt);

        }
        if (toolViews == null) {
            toolViews = new View[6];
            toolViews[0] = (View) findViewById(R.id.blur_view);
            toolViews[1] = (View) findViewById(R.id.filter_view);
            toolViews[2] = (View) findViewById(R.id.border_view);
            toolViews[3] = (View) findViewById(R.id.text_view);
            toolViews[4] = (View) findViewById(R.id.flip_view);
            toolViews[5] = (View) findViewById(R.id.rotate_view);
        }

        for (ImageView icon : toolIcons) {
            icon.setColorFilter(getResources().getColor(R.color.white));
        }
        if (index >= 0) {
            toolIcons[index].setColorFilter(getResources().getColor(R.color.selected));
        }

        for (TextView text : toolTexts) {
            text.setTextColor(getResources().getColor(R.color.white));
        }
        if (index >= 0) {
            toolTexts[index].setTextColor(getResources().getColor(R.color.selected));
        }

        for (View view : toolViews) {
            view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        if (index >= 0) {
            toolViews[index].setBackgroundColor(getResources().getColor(R.color.selected));
        }
    }

    private void setup() {
        // readIntent runs first and may call finish when the list is missing; the fragments and
        // border list are still added in that case.
        readIntent();
        addBackgroundFragment();
        addFilterFragment();
        setupBorders();
        addTextFragment();
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra must be an ArrayList of path strings, and loadNextPhoto
            // needs at least one entry since it reads index 0.
            photoIds = (ArrayList<String>) intent.getSerializableExtra("photo_id_list");
            if (photoIds != null) {
                loadNextPhoto();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Loads the entry at photoIndex and then advances it, so the counter shows a 1-based position,
     * e.g. 1/3 after the first photo. A null entry skips loading but still advances the count;
     * savePhoto checks photoIndex against the list size before calling this again.
     */
    private void loadNextPhoto() {
        photoPath = photoIds.get(photoIndex);

        AppLog.debug(photoIndex+". filePathNew: " +photoPath);

        if (photoPath != null) {
            loadPhoto(photoPath);
        }
        photoIndex++;
        frameCountText.setText(photoIndex + "/" + photoIds.size());
    }

    /**
     * Index 0 is the "none" entry and clears the frame; any other index loads that drawable into
     * borderImage.
     */
    private void setupBorders() {
        frameIds = new int[]{
                R.drawable.icon_none,
                R.drawable.frame_1,
                R.drawable.frame_2,
                R.drawable.frame_3,
                R.drawable.frame_4,
                R.drawable.frame_5,
                R.drawable.frame_6,
                R.drawable.frame_7,
                R.drawable.frame_8,
                R.drawable.frame_9,
                R.drawable.frame_10,
                R.drawable.frame_11,
                R.drawable.frame_12};

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PhotoEditorActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SelectFilterAdapter selectBorderAdapter = new SelectFilterAdapter(frameIds, new SelectFilterAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(int index) {
                AppLog.debug(TAG, "---- filter >> index: " + index);

                // Glide decodes the frame at 200 x 200 asynchronously and sets it when ready; a
                // failed load leaves the previous frame in place.
                if (index > 0) {
                    Glide
                            .with(PhotoEditorActivity.this)
                            .load(frameIds[index])
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(200, 200) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    borderImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                                }
                            });

                } else if (index == 0) {

                    borderImage.setImageResource(android.R.color.transparent);
                }
            }
        }, getResources().getColor(R.color.trgb_262626), getResources().getColor(R.color.pressed), false, true);
        // Horizontal list of the frame thumbnails.
        borderRecycler.setLayoutManager(linearLayoutManager);
        borderRecycler.setAdapter(selectBorderAdapter);
        borderRecycler.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Turns the photo a quarter turn per call, so four calls return to the start; with no bitmap
     * loaded it does nothing. When flippedBitmap exists it is turned too, while mainImage shows
     * currentBitmap.
     */
    private void rotatePhoto() {
        if (flippedBitmap != null) {
            currentBitmap = BitmapUtils.rotateBitmap(currentBitmap, 90.0F);
            flippedBitmap = BitmapUtils.rotateBitmap(flippedBitmap, 90.0F);
            mainImage.setImageBitmap(currentBitmap);
            mainImage.invalidate();
        } else if (currentBitmap != null) {
            currentBitmap = BitmapUtils.rotateBitmap(currentBitmap, 90.0F);
            mainImage.setImageBitmap(currentBitmap);
            mainImage.invalidate();
        }
    }


    /**
     * Mirrors vertically, so two calls restore the original; with flippedBitmap present both are
     * flipped and flippedBitmap is shown, otherwise currentBitmap is flipped and shown.
     */
    private void flipPhoto() {
        AppLog.error(TAG, "---- flipVImage = " + flippedBitmap);
        if (flippedBitmap != null) {
            currentBitmap = BitmapUtils.flipVertical(currentBitmap);
            flippedBitmap = BitmapUtils.flipVertical(flippedBitmap);
            mainImage.setImageBitmap(flippedBitmap);
            mainImage.invalidate();
        } else if (currentBitmap != null) {
            currentBitmap = BitmapUtils.flipVertical(currentBitmap);
            mainImage.setImageBitmap(currentBitmap);
            mainImage.invalidate();
        }
    }

    /**
     * Puts the bitmap in mainImage and sets the mirror frame's background to transparent.
     */
    public void showBitmap(Bitmap bitmap, int frameIndex) {
        mainImage.setImageBitmap(bitmap);
        mirrorLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    /**
     * Turns typed text into a movable sticker: empty text is ignored; otherwise the field's
     * editing look is removed so only the text is drawn, the field is drawn into a bitmap of its
     * own size, and that bitmap becomes a full-size sticker in editLayout that is selected at
     * once. The field must already have a non-zero size, as createBitmap rejects zero dimensions.
     */
    public void addText(EditText editText) {
        if (editText.getText().toString().length() != 0) {
            editText.setBackgroundColor(getResources().getColor(R.color.app_tranparent));
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setError(null);
            editText.setSelected(false);
            editText.clearComposingText();

            Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), editText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Lays the field out at the origin so it draws at the bitmap's top-left corner.
            editText.layout(0, 0, editText.getWidth(), editText.getHeight());
            editText.draw(canvas);

            final StickerView sticker = new StickerView(this, false);
            sticker.setImage(BitmapUtils.scaleBitmap(bitmap, 1), LayoutUtils.getStickerColor(this));
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            editLayout.addView(sticker, params);

            // The snapshot pairs the sticker view with its bitmap; the delete and bring-to-front
            // callbacks use its view to find the sticker in editLayout.
            final ViewSnapshot snapshot = new ViewSnapshot(sticker, bitmap);
            selectSticker(sticker);
            sticker.setOnStickerListener(new StickerView.OnStickerListener() {
                @Override
                public void onDeleteRequested() {


                    editLayout.removeView(snapshot.view);
                }

                @Override
                public void onStickerTouched(StickerView sticker) {
                    // selectedItem is non-null here because selectSticker ran when this sticker
                    // was added; the touched sticker becomes the one in edit mode.
                    selectedItem.setInEdit(false);
                    selectedItem = sticker;
                    selectedItem.setInEdit(true);
                }

                @Override
                public void onBroughtToFront(StickerView sticker) {

                    // Removing and re-adding makes the sticker the last child, which is drawn
                    // above the others; the same params are reused.
                    editLayout.removeView(snapshot.view);
                    editLayout.addView(sticker, params);
                }

            });
        }
    }

    /**
     * Shared by loadPhoto and its size bar listener; replaced on each photo load.
     */
    FrameLayout.LayoutParams frameParams;

    public void applyBlur(int blurValue) {
        // Blurs the bitmap in place, then reloads the unblurred source
        BlurKit.getInstance()
                .blur(originalBitmap, blurValue);
        blurBackground.setImageBitmap(originalBitmap);
        originalBitmap=BitmapUtils.loadScaledBitmap(originalPath,ScreenMetrics.screenWidth);
        // Ends with 25, so the blur of 1 above is replaced on screen by the full blur, matching
        // the bar's starting value.
        updateBlur(25);
    }

    public void updateBlur(int blurValue) {
        BlurKit.getInstance()
                .blur(originalBitmap, blurValue);
        blurBackground.setImageBitmap(originalBitmap);
        // Reloading after each blur means every call blurs a fresh copy, so a smaller value after
        // a larger one lowers the blur instead of adding to it.
        originalBitmap=BitmapUtils.loadScaledBitmap(originalPath,ScreenMetrics.screenWidth);
    }

    /**
     * Loads the drawable asynchronously at 200 x 200 and shows it over the photo at 30% opacity;
     * failures leave the overlay unchanged. overlayImage exists only once a photo has loaded.
     */
    public void setOverlayImage(int id) {
        Glide
                .with(this)
                .load(id)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        overlayImage.setImageBitmap(resource);
                        overlayImage.setAlpha(0.3f);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }
                });
    }

    @Override
    public void initViews() {
        saveLayout = (LinearLayout) findViewById(R.id.llSave);
        saveLayout.setOnClickListener(this);

        frameCountText = (TextView) findViewById(R.id.tv_frame_count);
        backLayout = (LinearLayout) findViewById(R.id.llBackMain);
        backLayout.setOnClickListener(this);
        mirrorLayout = (FrameLayout) findViewById(R.id.frameLayoutMirror);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMainALl);
        // The main layout is forced into a screen-width square, so ScreenMetrics.measure must run
        // before initViews.
        mainLayout.getLayoutParams().width = ScreenMetrics.screenWidth;
        mainLayout.getLayoutParams().height = ScreenMetrics.screenWidth;
        editLayout = (RelativeLayout) findViewById(R.id.rlMain);

        editorFlipper = (ViewFlipper) findViewById(R.id.view_flipper_editor);
        // Child 6 is the idle state with no tool panel; onBackPressed and resetTools compare
        // against it and return to it.
        editorFlipper.setDisplayedChild(6);

        borderRecycler = (RecyclerView) findViewById(R.id.recyclerView_Border);
        blurBackground = (ImageView) findViewById(R.id.ivBackgroundBlur);
        sizeSeekBar = (SeekBar) findViewById(R.id.sb_size);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_blur);
    }

    public void resetTools() {
        editorFlipper.setDisplayedChild(6);
        highlightTool(-1);
    }

    // Background fragment
    public void addBackgroundFragment() {
        // Added hidden under the tag background, so it exists but stays out of view.
        backgroundFragment = new BackgroundFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_background, backgroundFragment, "background");
        transaction.hide(backgroundFragment);
        transaction.commit();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open tool panel first; only from the idle state does it leave the
        // activity.
        if (editorFlipper.getDisplayedChild() != 6) {
            resetTools();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBackMain:
                onBackPressed();
                break;
            case R.id.llSave:
                savePhoto();
                break;
            case R.id.iv_blur:
                highlightTool(0);
                editorFlipper.setDisplayedChild(1);
                break;
            case R.id.iv_filter:
                highlightTool(1);
                editorFlipper.setDisplayedChild(2);
                showFilter();
                break;
            case R.id.iv_border:
                highlightTool(2);
                editorFlipper.setDisplayedChild(4);
                break;
            case R.id.iv_addtext:
                highlightTool(3);
                editorFlipper.setDisplayedChild(5);
                showText();
                break;
            // Flip and rotate act at once and need no panel, so the flipper stays on the idle
            // child.
            case R.id.iv_flip:
                highlightTool(4);
                editorFlipper.setDisplayedChild(6);
                flipPhoto();
                break;
            case R.id.iv_rotate:
                highlightTool(5);
                editorFlipper.setDisplayedChild(6);
                rotatePhoto();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_activity);

        // mainImage is bound before setup because loading the first photo shows it through
        // showBitmap.
        mainImage = (ImageView) findViewById(R.id.img_main);

        // Screen size must be known before initViews and photo loading, which size views from it.
        ScreenMetrics.measure(this);
        initViews();
        setup();
        // The ad starts loading now so it may be ready by the time the last photo is saved.
        interstitialAd = createInterstitial();
        loadInterstitial();
    }

    public void addFilterFragment() {
        // Added hidden under the tag Filter, the tag showFilter uses to look it up again.
        filterFragment = new FilterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_filter, filterFragment, "Filter");
        transaction.hide(filterFragment);
        transaction.commit();
    }

    public void showFilter() {
        // Shows the filter panel only when it is not already shown, re-reading the fragment by tag
        // so the instance held by the fragment manager is the one shown.
        if (!filterFragment.isFilterShown()) {
            filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
            filterFragment.show();
        }
    }

    public void addTextFragment() {
        textFragment = new TextFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_text, textFragment, "Text");
        transaction.hide(textFragment);
        transaction.commit();
    }

    public void showText() {
        // Same pattern as showFilter, using the Text tag.
        if (!textFragment.isTextShown()) {
            textFragment = (TextFragment) getSupportFragmentManager().findFragmentByTag("Text");
            textFragment.show();
        }
    }
}
