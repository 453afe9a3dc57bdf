/*
 * Builds a slide-show video from the numbered JPEG frames with ffmpeg as soon as the screen opens,
 * then plays each new result in a looping VideoPlayer preview on a SurfaceView. onCreate fixes the
 * call order: it gets the FFmpeg instance, loads its binary, binds views, builds tabs, starts the
 * slide command and then seeds sourcePath from slideVideoPath in setupFrameLists. Frame and
 * overlay picks from two RecyclerViews, and an audio clip returned by MusicActivity, each start
 * one asynchronous ffmpeg command, and its success callback moves sourcePath and outputPath
 * forward. releasePlayer, called from pause, back and destroy, stops both the player and the 100
 * ms progress loop in progressHandler.
 */
package bravetor.moviemaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bravetor.moviemaker.model.Clip;
import bravetor.moviemaker.model.Segment;
import bravetor.moviemaker.music.MusicActivity;
import bravetor.moviemaker.parser.AppConfig;
import bravetor.moviemaker.player.PlayerBuilder;
import bravetor.moviemaker.player.VideoPlayer;
import bravetor.moviemaker.ui.filter.SelectFilterAdapter;
import bravetor.moviemaker.util.AppLog;
import bravetor.moviemaker.util.BitmapUtils;
import bravetor.moviemaker.util.FfmpegCommands;
import bravetor.moviemaker.util.FilePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.google.android.exoplayer.util.Util;

import java.io.File;

/**
 * Screen that turns the frame images into a slide video, then lets the user apply a theme frame,
 * an overlay filter and an audio track. Each step runs an ffmpeg command on the current
 * sourcePath, except that a frame or overlay that follows one of its kind goes on the video under
 * that one. On success the output becomes the new sourcePath and outputPath, so later steps build
 * on the latest result and Save shares it.
 */
public class AddAudioActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, VideoPlayer.PlayerListener {
    private LinearLayout backLayout;
    private ImageView audioImage;
    TabLayout tabLayout;
    /**
     * Parsed in onCreate from the "duration_val" extra and handed unchanged to the slide command.
     */
    float secondsPerFrame;
    int[] frameIds;
    /**
     * overlayIds and tOverlayIds share indexes: the list shows tOverlayIds, and the same position
     * picks the full image from overlayIds. Index 0 of each array, and of frameIds, is the "none"
     * icon.
     */
    int[] overlayIds;
    int[] tOverlayIds;
    ImageView filterPreview;
    FFmpeg ffmpeg;
    LinearLayout musicLayout;
    TextView replaceAudioText;
    TextView audioNameText;
    /**
     * The file that Save hands to the share screen; it moves with sourcePath after each successful
     * step and when "none" reverts a frame or overlay.
     */
    String outputPath;
    private LinearLayout saveLayout;
    private ProgressDialog progressDialog;
    private ImageView playStatusIcon;
    private ProgressBar previewProgress;
    private SurfaceView previewSurface;
    private VideoPlayer player;
    private RecyclerView frameList;
    private RecyclerView filterList;
    /**
     * Input of the next ffmpeg step. The markers "/video_maker_theme_" and "/video_maker_filter_"
     * in this path tell whether the current video is a frame or overlay result.
     */
    private String sourcePath;
    private boolean hasFrame;
    /**
     * Target file of the frame or overlay command. createThemeVideo and createFilterVideo both
     * write it, and the success callback in runFrameCommand checks whichever path was written
     * last.
     */
    private String resultPath;
    private ImageView frameImage;
    private Uri videoUri;
    /**
     * Built with the no-argument constructor while the activity is being constructed, so its
     * messages run on the main thread, where the progress bar may be touched.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Refresh the preview progress every 100 ms while a player exists
                    if (player != null) {
                        // Scales the position to thousandths of the duration: 2500 ms of 10000 ms
                        // gives 250. The 1000L keeps the multiplication in long arithmetic.
                        previewProgress.setProgress((int) (player.getCurrentPosition() * 1000L / player.getDuration()));
                        // The loop ends when releasePlayer removes pending message 1 and nulls the
                        // player, so the check above fails.
                        progressHandler.sendEmptyMessageDelayed(1, 100);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private boolean audioMixed = false;
    /**
     * Stays null until the first audio mix starts. It is set when that command starts, before its
     * outcome is known, and onPlayerStateChanged uses the null check to pick the video it replays.
     */
    private String audioVideoPath = null;
    private String slideVideoPath = null;
    /**
     * Chooses the label "Replace" or "Add Audio" on the music tab.
     */
    private boolean audioReplaced = false;
    private boolean hasOverlay = false;
    /**
     * The videos that the last frame and the last overlay were laid on; while the current video is
     * that frame's or overlay's, another one replaces it and "none" goes back to this one.
     */
    private String framelessPath;
    /**
     * The overlay counterpart: set in createFilterVideo and restored when overlay index 0 is
     * picked.
     */
    private String unfilteredPath;
    private InterstitialAd interstitialAd;

    /**
     * Every entry in the frame directory counts as one frame, so the directory must hold only the
     * numbered JPEGs that the pattern below matches.
     */
    private void createSlideVideo(float secondsPerFrame) {
        int length = new File(FilePaths.getFrameDir()).listFiles().length;
        AppLog.debug("Size input frame: " + length);
        String framePattern = FilePaths.getFrameDir() + "/%d.jpg";
        // The timestamp gives each run its own output file, so an earlier slide video is never
        // overwritten.
        this.slideVideoPath = FilePaths.getVideoDir() + "/video_maker_slide_" + System.currentTimeMillis() + ".mp4";
        runFfmpegCommand(FfmpegCommands.createSlideCommand(length, secondsPerFrame, framePattern, this.slideVideoPath), 1);
    }

    /**
     * The mode selects the follow-up: 1 is the slide video, which ends this screen on failure; 2 is
     * the audio mix. On success the new file is checked for existence before it replaces the
     * preview and the current paths.
     */
    private void runFfmpegCommand(final String[] command, final int mode) {
        try {
            // execute returns at once. The handler runs onStart, which shows the dialog, then
            // onSuccess or onFailure, then onFinish, which dismisses it.
            this.ffmpeg.execute(command, new FFmpegExecuteResponseHandler() {
                public void onFailure(String output) {
                    if (mode == 1) {
                        Toast.makeText(AddAudioActivity.this, "Create slide video failure", Toast.LENGTH_SHORT).show();
                        // onBackPressed releases the player before the activity is finished,
                        // because without a slide video there is nothing to edit.
                        AddAudioActivity.this.onBackPressed();
                        AddAudioActivity.this.finish();
                    } else if (mode == 2) {
                        Toast.makeText(AddAudioActivity.this, "Add audio to video failure", Toast.LENGTH_SHORT).show();
                    }
                }

                public void onFinish() {
                    AddAudioActivity.this.progressDialog.dismiss();
                }

                public void onSuccess(String output) {
                    if (mode == 1) {
                        if (new File(AddAudioActivity.this.slideVideoPath).exists()) {
                            AddAudioActivity.this.videoUri = Uri.parse(AddAudioActivity.this.slideVideoPath);
                            // preparePlayer stops the old player and starts a new one on videoUri,
                            // so the preview switches to the new file right away.
                            AddAudioActivity.this.preparePlayer();
                            AddAudioActivity.this.sourcePath = AddAudioActivity.this.slideVideoPath;
                            AddAudioActivity.this.outputPath = AddAudioActivity.this.slideVideoPath;
                            Log.i("vbvb", "onSuccess: " + AddAudioActivity.this.outputPath);
                        }
                    } else if (mode == 2 && new File(AddAudioActivity.this.audioVideoPath).exists()) {
                        AddAudioActivity.this.videoUri = Uri.parse(AddAudioActivity.this.audioVideoPath);
                        AddAudioActivity.this.preparePlayer();
                        // audioMixed is only set here.
                        AddAudioActivity.this.audioMixed = true;
                        AddAudioActivity.this.sourcePath = AddAudioActivity.this.audioVideoPath;
                        AddAudioActivity.this.outputPath = AddAudioActivity.this.audioVideoPath;
                        Log.i("vbvb", "onSuccess: " + AddAudioActivity.this.outputPath);
                    }
                }

                public void onStart() {
                    AddAudioActivity.this.progressDialog.setMessage("Processing...");
                    AddAudioActivity.this.progressDialog.show();
                }

                public void onProgress(String line) {
                    AddAudioActivity.this.progressDialog.setMessage("Processing....");
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Does nothing if the file does not exist. The duration metadata is in milliseconds,
     * returned as a string and stored as the segment's end time.
     */
    private void openShareScreen(String videoPath) {
        File file = new File(videoPath);
        if (file.exists()) {
            Segment segment = new Segment();
            segment.setPosition(0);
            // The start time holds the file's last-modified time in epoch milliseconds, not a
            // position in the video.
            segment.setStartTime(file.lastModified());
            segment.setText(file.getAbsolutePath());
            segment.setLabel(file.getName());
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, Uri.fromFile(file));
            // The metadata string is parsed as a long; for example, "15000" becomes an end time of
            // 15000 ms.
            segment.setEndTime(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
            Intent intent = new Intent(this, ShareVideoActivity.class);
            intent.putExtra("extra.video.entity", segment);
            // The path is also kept in AppConfig.sharedVideoPath before the share screen starts.
            AppConfig.sharedVideoPath = segment.getText();
            startActivity(intent);
            // The ad is requested right after the share screen starts, and appears only if one has
            // finished loading.
            showInterstitialAd();
        }
    }

    /**
     * Unlike runFfmpegCommand, success here only moves the paths. The player is not re-prepared,
     * so the preview keeps playing the earlier file while frameImage or filterPreview shows the
     * chosen image. Callers pass only mode 2.
     */
    private void runFrameCommand(final String[] command, final int mode) {
        try {
            this.ffmpeg.execute(command, new FFmpegExecuteResponseHandler() {
                public void onFailure(String output) {
                    if (mode == 2) {
                        Toast.makeText(AddAudioActivity.this, "Add  frame failure", Toast.LENGTH_SHORT).show();
                    }
                }

                public void onFinish() {
                    AddAudioActivity.this.progressDialog.dismiss();
                }

                public void onSuccess(String output) {
                    // The output file must exist before it becomes the next step's input and the
                    // file to share.
                    if (mode == 2 && new File(AddAudioActivity.this.resultPath).exists()) {
                        AddAudioActivity.this.outputPath = AddAudioActivity.this.resultPath;
                        AddAudioActivity.this.sourcePath = AddAudioActivity.this.resultPath;
                        Log.i("vbvb", "onSuccess: " + AddAudioActivity.this.outputPath);
                    }
                }

                public void onStart() {
                    AddAudioActivity.this.progressDialog.setMessage("Processing...");
                    AddAudioActivity.this.progressDialog.show();
                }

                public void onProgress(String line) {
                    AddAudioActivity.this.progressDialog.setMessage("Processing...");
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
        }
    }

    private void setupTabs() {
        // The Theme tab is selected before the listener is added, so onTabSelected does not run
        // for it. The starting visibility of the three panels therefore comes from the layout.
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Theme"), true);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Music"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Filter"));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    AddAudioActivity.this.musicLayout.setVisibility(View.GONE);
                    AddAudioActivity.this.frameList.setVisibility(View.VISIBLE);
                    AddAudioActivity.this.filterList.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    AddAudioActivity.this.frameList.setVisibility(View.GONE);
                    AddAudioActivity.this.musicLayout.setVisibility(View.VISIBLE);
                    AddAudioActivity.this.filterList.setVisibility(View.GONE);
                    // The label shows whether an audio clip has already been picked, because a
                    // second pick goes on the current video.
                    if (AddAudioActivity.this.audioReplaced) {
                        AddAudioActivity.this.replaceAudioText.setText("Replace");
                        return;
                    } else {
                        AddAudioActivity.this.replaceAudioText.setText("Add Audio");
                        return;
                    }
                } else if (tab.getPosition() == 2) {
                    AddAudioActivity.this.musicLayout.setVisibility(View.GONE);
                    AddAudioActivity.this.frameList.setVisibility(View.GONE);
                    AddAudioActivity.this.filterList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void checkFfmpegSupport() {
        try {
            // The binary loads asynchronously. onCreate goes on to start the slide command without
            // waiting for this result.
            this.ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    AddAudioActivity.this.showUnsupportedDialog();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void showUnsupportedDialog() {
        // Non-cancelable, so the only way out is "ok", which finishes the activity.
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.device_not_supported)).setMessage(getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                AddAudioActivity.this.finish();
            }
        }).create().show();
    }

    private void setupFrameLists() {
        // createSlideVideo has already set slideVideoPath, so sourcePath names the slide file
        // while ffmpeg may still be writing it. Mode 1 success sets the same path again.
        this.sourcePath = this.slideVideoPath;
        this.frameIds = new int[]{R.drawable.icon_none, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12};
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SelectFilterAdapter frameAdapter = new SelectFilterAdapter(this.frameIds, new SelectFilterAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Index 0 is the "none" entry: it clears the frame preview instead of loading an
                // image, and goes back to the video from before the frame.
                if (position > 0) {
                    // Loaded at 480x480. The PNG is saved before createThemeVideo runs, so the
                    // image file is on disk when the command starts.
                    Glide.with(AddAudioActivity.this).load(Integer.valueOf(AddAudioActivity.this.frameIds[position])).asBitmap().into(new SimpleTarget<Bitmap>(480, 480) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            AddAudioActivity.this.frameImage.setImageBitmap(bitmap);
                            FilePaths.prepareDir(FilePaths.getImageDir());
                            // The frame image is scaled to 480x480 before it is written to
                            // FfmpegCommands.frameImagePath.
                            BitmapUtils.savePng(BitmapUtils.scaleBitmap(bitmap, 480, 480), FfmpegCommands.frameImagePath);
                            hasFrame = true;
                            createThemeVideo();
                        }

                        @Override
                        public void onLoadFailed(Exception exc, Drawable drawable) {
                            AddAudioActivity.this.frameImage.setImageResource(0);
                            hasFrame = false;
                        }
                    });
                } else if (position == 0) {
                    frameImage.setImageResource(0);
                    hasFrame = false;
                    // Reverts only while the current video is a theme result. Slide, theme, then
                    // none gives back the slide video. Slide, theme, audio mix, then none keeps
                    // the mixed video, because its path has no theme marker.
                    if (sourcePath.contains("/video_maker_theme_")) {
                        sourcePath = outputPath = framelessPath;
                    }
                }
            }
        }, getResources().getColor(R.color.trgb_262626), getResources().getColor(R.color.colorAccent), false, true);
        this.frameList.setLayoutManager(frameLayoutManager);
        this.frameList.setAdapter(frameAdapter);
        this.frameList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(this);
        overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.overlayIds = new int[]{R.drawable.icon_none, R.mipmap.overlay_1, R.mipmap.overlay_2, R.mipmap.overlay_3, R.mipmap.overlay_4, R.mipmap.overlay_5, R.mipmap.overlay_6, R.mipmap.overlay_7, R.mipmap.overlay_8, R.mipmap.overlay_9, R.mipmap.overlay_10, R.mipmap.overlay_11, R.mipmap.overlay_12};
        this.tOverlayIds = new int[]{R.drawable.icon_none, R.mipmap.t_overlay_1, R.mipmap.t_overlay_2, R.mipmap.t_overlay_3, R.mipmap.t_overlay_4, R.mipmap.t_overlay_5, R.mipmap.t_overlay_6, R.mipmap.t_overlay_7, R.mipmap.t_overlay_8, R.mipmap.t_overlay_9, R.mipmap.t_overlay_10, R.mipmap.t_overlay_11, R.mipmap.t_overlay_12};
        // The list shows the thumbnails; the selected full-size overlay is loaded by index
        SelectFilterAdapter overlayAdapter = new SelectFilterAdapter(this.tOverlayIds, new SelectFilterAdapter.OnSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position > 0) {
                    Glide.with(AddAudioActivity.this).load(Integer.valueOf(AddAudioActivity.this.overlayIds[position])).asBitmap().into(new SimpleTarget<Bitmap>(480, 480) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            AddAudioActivity.this.filterPreview.setImageBitmap(bitmap);
                            FilePaths.prepareDir(FilePaths.getImageDir());
                            // Saved to FfmpegCommands.overlayImagePath before createFilterVideo
                            // starts, in the same order as for frames.
                            BitmapUtils.savePng(BitmapUtils.scaleBitmap(bitmap, 480, 480), FfmpegCommands.overlayImagePath);
                            AddAudioActivity.this.hasOverlay = true;
                            createFilterVideo();
                        }

                        @Override
                        public void onLoadFailed(Exception exc, Drawable drawable) {
                            AddAudioActivity.this.filterPreview.setImageResource(0);
                            hasOverlay = false;
                        }
                    });
                } else if (position == 0) {
                    AddAudioActivity.this.filterPreview.setImageResource(0);
                    hasOverlay = false;
                    // The same rule as for frames: an overlay result is replaced by the video
                    // under it only while it is still the current video.
                    if (sourcePath.contains("/video_maker_filter_")) {
                        sourcePath = outputPath = unfilteredPath;
                    }
                }
            }
        }, getResources().getColor(R.color.trgb_262626), getResources().getColor(R.color.colorAccent), false, true);
        this.filterList.setLayoutManager(overlayLayoutManager);
        this.filterList.setAdapter(overlayAdapter);
        this.filterList.setItemAnimator(new DefaultItemAnimator());
    }

    private VideoPlayer.BuilderCallback createRendererBuilder() {
        // Reads videoUri when called, so videoUri must be set before preparePlayer.
        return new PlayerBuilder(this, Util.getUserAgent(this, "ExoPlayerDemo"), this.videoUri);
    }

    /**
     * Each call stops any earlier player and builds a new one. The player is prepared and set to
     * play at once, and the listener makes onPlayerStateChanged report its states.
     */
    private void preparePlayer() {
        if (this.player != null) {
            this.player.stop();
        }
        this.player = new VideoPlayer(createRendererBuilder());
        this.player.addListener(this);
        this.player.seekTo(0);
        if (this.player != null) {
            this.player.prepare();
        }
        // If the surface does not exist yet, surfaceCreated attaches it later.
        this.player.setSurface(this.previewSurface.getHolder().getSurface());
        this.player.setPlayWhenReady(true);
        // The play-status icon is hidden while the preview plays.
        this.playStatusIcon.setVisibility(View.INVISIBLE);
    }

    private void releasePlayer() {
        // Pending progress messages are removed first, so the 100 ms loop does not fire again
        // after the player goes away.
        progressHandler.removeMessages(1);
        if (this.player != null) {
            this.player.stop();
            // Nulling the player also makes later progress messages and surfaceCreated skip it.
            this.player = null;
        }
    }

    /**
     * onInterstitialDismissed calls loadAd() again, so a new ad is requested each time that callback
     * fires.
     */
    private void loadInterstitialAd() {
        // The placement ID comes from the inter_fb string resource.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad audienceNetworkAd, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd();
            }
        });

        // The first request is made here, so an ad may be ready by the time Save is pressed.
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only when it exists and isAdLoaded() returns true; otherwise nothing happens.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onError(Exception exception) {

    }

    public void addAudioToVideo(String videoPath, String audioPath) {
        // Mixed output goes to the video directory with a timestamp, like the slide video, while
        // frame and overlay results go to the temp directory.
        this.audioVideoPath = FilePaths.getVideoDir() + "/audio_video_" + System.currentTimeMillis() + ".mp4";
        runFfmpegCommand(FfmpegCommands.addAudioCommand(videoPath, audioPath, this.audioVideoPath), 2);
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        // Player callbacks may arrive off the main thread, so the work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String stateText = "playWhenReady=" + playWhenReady + ", playbackState=";
                    switch (playbackState) {
                        // The numbers are the player's states: 1 idle, 2 preparing, 3 buffering, 4
                        // ready and 5 ended.
                        case 1:
                            stateText = stateText + "idle";
                            return;
                        case 2:
                            stateText = stateText + "preparing";
                            return;
                        case 3:
                            stateText = stateText + "buffering";
                            return;
                        case 4:
                            stateText = stateText + "ready";
                            // Each ready state sends message 1, which starts the progress loop in
                            // progressHandler.
                            progressHandler.sendEmptyMessage(1);
                            return;
                        case 5:
                            // Playback ended: restart the preview with the current video
                            releasePlayer();
                            // The replay uses audioVideoPath once a mix has been started, and
                            // slideVideoPath otherwise. For example, after slide then theme, the
                            // ended preview restarts on the slide file, not on the theme result
                            // held in sourcePath. The isFinishing check keeps it from restarting
                            // while the activity closes.
                            if (!isFinishing() && audioVideoPath == null) {
                                videoUri = Uri.parse(slideVideoPath);
                                preparePlayer();
                            } else if (!isFinishing() && audioVideoPath != null) {
                                videoUri = Uri.parse(audioVideoPath);
                                preparePlayer();
                            }
                            stateText = stateText + "ended";
                            return;
                        default:
                            stateText = stateText + "unknown";
                            return;
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    @Override
    public void initViews() {
        this.audioImage = (ImageView) findViewById(R.id.img_audio);
        this.filterPreview = (ImageView) findViewById(R.id.miv_filter_video);
        this.audioNameText = (TextView) findViewById(R.id.name_audio);
        this.replaceAudioText = (TextView) findViewById(R.id.replace_audio);
        this.musicLayout = (LinearLayout) findViewById(R.id.music_lay);
        this.tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        this.progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a command runs; only
        // onFinish hides it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setTitle(null);
        this.backLayout = (LinearLayout) findViewById(R.id.llBackMain);
        this.saveLayout = (LinearLayout) findViewById(R.id.llSave);
        this.previewSurface = (SurfaceView) findViewById(R.id.sv_play_video);
        this.playStatusIcon = (ImageView) findViewById(R.id.iv_play_status);
        this.previewProgress = (ProgressBar) findViewById(R.id.pb_preview_video_duration);
        this.frameList = (RecyclerView) findViewById(R.id.recycler_frame_video);
        this.filterList = (RecyclerView) findViewById(R.id.recycler_filter_video);
        this.frameImage = (ImageView) findViewById(R.id.iv_frame_video);
        this.backLayout.setOnClickListener(this);
        this.saveLayout.setOnClickListener(this);
        this.previewSurface.getHolder().addCallback(this);
        this.replaceAudioText.setOnClickListener(this);
    }

    public void createThemeVideo() {
        // Records the video under the frame only when the current video is not already a theme
        // result. Picking frame 3 after frame 2 therefore builds frame 3 on the frameless video,
        // not on top of frame 2.
        if (!this.sourcePath.contains("/video_maker_theme_")) {
            this.framelessPath = this.sourcePath;
        }
        // The result is named with the theme marker that createThemeVideo and the "none" handler
        // look for.
        this.resultPath = FilePaths.getTempDir() + "/video_maker_theme_" + System.currentTimeMillis() + ".mp4";
        runFrameCommand(FfmpegCommands.themeCommand(this.framelessPath, this.resultPath), 2);
    }

    public void createFilterVideo() {
        // The same rule for overlays: a second overlay replaces the first instead of stacking on
        // it.
        if (!this.sourcePath.contains("/video_maker_filter_")) {
            this.unfilteredPath = this.sourcePath;
        }
        this.resultPath = FilePaths.getTempDir() + "/video_maker_filter_" + System.currentTimeMillis() + ".mp4";
        // The result is named with the filter marker that createFilterVideo and the overlay "none"
        // handler look for.
        runFrameCommand(FfmpegCommands.filterCommand(this.unfilteredPath, this.resultPath), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppLog.debug("onActivityResult");
        // Only handles request code 3 (sent by the replace_audio click) with RESULT_OK and a
        // non-null intent.
        if (!(intent == null || resultCode != RESULT_OK || requestCode != 3)) {
            Clip clip = (Clip) intent.getSerializableExtra("audio_select");
            if (clip != null) {
                // The preview is paused while the audio is mixed; mode 2 success then restarts it
                // on the mixed file.
                if (!(this.player == null || this.player.getPlayerControl() == null || !this.player.getPlayerControl().isPlaying())) {
                    this.player.getPlayerControl().pause();
                }
                // The mix takes sourcePath, so the clip goes on the latest frame, overlay or
                // earlier mix result.
                addAudioToVideo(this.sourcePath, clip.getPath());
                this.audioNameText.setText(clip.getName());
                // The label and flag change as soon as a clip is picked, before the mix is known
                // to succeed.
                this.replaceAudioText.setText("Replace");
                this.audioReplaced = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The player is released before the activity closes, so the progress loop stops with it.
        releasePlayer();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.llBackMain:
                onBackPressed();
                return;
            case R.id.llSave:
                Log.i("vbvb", "onClick: " + this.outputPath);
                // If outputPath names no existing file, openShareScreen does nothing.
                openShareScreen(this.outputPath);
                return;
            case R.id.replace_audio:
                intent = new Intent(this, MusicActivity.class);
                // Request code 3 is the one onActivityResult accepts.
                startActivityForResult(intent, 3);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addaudio_activity);
        // The caller must send duration_val as numeric text, such as "2.5"; parseFloat throws
        // otherwise.
        this.secondsPerFrame = Float.parseFloat(getIntent().getStringExtra("duration_val"));
        this.ffmpeg = FFmpeg.getInstance(getApplicationContext());
        checkFfmpegSupport();
        // initViews must run before setupTabs and createSlideVideo, because they use tabLayout,
        // frameList and the progress dialog.
        initViews();
        setupTabs();
        // It must run before setupFrameLists, which copies slideVideoPath into sourcePath.
        createSlideVideo(this.secondsPerFrame);
        setupFrameLists();
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops and drops the player.
        releasePlayer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Nothing restarts the preview here; a new player appears only after the next successful
        // mix or slide command.
        super.onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the new surface when the player was built before the surface existed, or was
        // kept while the surface was recreated.
        if (this.player != null) {
            this.player.setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
