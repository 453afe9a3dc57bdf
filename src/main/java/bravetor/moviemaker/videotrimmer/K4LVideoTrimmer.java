/*
 * A trimming view for one video file. setVideoURI loads the file, reads its duration and resets
 * the range to the whole video. Two SeekBars in milliseconds pick the start and end, and one
 * shared listener keeps them ordered and seeks the preview. Save runs an asynchronous ffmpeg
 * re-encode of the range. TrimListener hears the start, progress and finish of each save, while
 * K4LVideoListener receives messages and the saved file's Uri. Either listener may be unset, and
 * each call checks for null.
 */
package bravetor.moviemaker.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import bravetor.moviemaker.R;
import bravetor.moviemaker.util.FilePaths;
import bravetor.moviemaker.videotrimmer.interfaces.K4LVideoListener;
import bravetor.moviemaker.videotrimmer.interfaces.TrimListener;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.File;
import java.util.Locale;

/**
 * Shows a video (tap to play or pause), its length and size, and two bars that pick a start and an
 * end in milliseconds. Save cuts that part with ffmpeg (re-encoded, so the cut is exact) into a new
 * "trim_&lt;time&gt;.mp4" in the saved-videos folder.
 * Its children are built in code.
 */
public class K4LVideoTrimmer extends FrameLayout {

    private VideoView videoView;
    private TextView infoText;
    private TextView rangeText;
    private SeekBar startBar;
    private SeekBar endBar;
    private Button saveButton;

    private Uri src;
    /**
     * Length in milliseconds, also the max of both bars. It stays 0 when the length cannot be
     * read.
     */
    private int durationMs;
    private TrimListener onTrimVideoListener;
    private K4LVideoListener onK4LVideoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout videoFrame = new FrameLayout(context);
        videoView = new VideoView(context);
        videoFrame.addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 lets the video fill whatever height the text, bars and button
        // leave.
        column.addView(videoFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        videoFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins at the trim start rather than at 0.
                videoView.seekTo(startBar.getProgress());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onK4LVideoListener != null) {
                    onK4LVideoListener.showMessage("Cannot play this video");
                }
                // Returning true marks the error handled, so MediaPlayer does not also report
                // completion.
                return true;
            }
        });

        infoText = new TextView(context);
        infoText.setTextColor(getResources().getColor(R.color.white));
        infoText.setVisibility(GONE);
        column.addView(infoText);

        rangeText = new TextView(context);
        rangeText.setTextColor(getResources().getColor(R.color.white));
        column.addView(rangeText);
        startBar = new SeekBar(context);
        column.addView(startBar);
        endBar = new SeekBar(context);
        column.addView(endBar);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Start stays below end: the bar just moved gives way.
                if (seekBar == startBar && progress >= endBar.getProgress()) {
                    // For example, with end at 5000 and start dragged to 6000, start is set back
                    // to 4999. That nested change passes the check, so it does not repeat.
                    startBar.setProgress(Math.max(0, endBar.getProgress() - 1));
                } else if (seekBar == endBar && progress <= startBar.getProgress()) {
                    // Likewise, end is pushed to start + 1 but no further than the video's length.
                    endBar.setProgress(Math.min(durationMs, startBar.getProgress() + 1));
                }
                showRange();
                if (fromUser) {
                    // Only user drags move the preview, so the corrections above do not seek.
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);

        saveButton = new Button(context);
        saveButton.setText("Save");
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrimmedVideo();
            }
        });
        column.addView(saveButton);
    }

    public void setOnTrimVideoListener(TrimListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(K4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    /** Shows the video and reads its length; the range becomes the whole video. */
    public void setVideoURI(Uri uri) {
        src = uri;
        durationMs = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // uri.getPath() is used as a file path, so the Uri must point to a local file.
            retriever.setDataSource(uri.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // A non-numeric value throws NumberFormatException, which the RuntimeException
                // handler below catches.
                durationMs = Integer.parseInt(duration);
            }
        } catch (RuntimeException e) {
            if (onK4LVideoListener != null) {
                onK4LVideoListener.showMessage("Cannot read this video");
            }
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to release.
            }
        }
        // The max is set before the progress so that end can reach a length beyond the previous
        // max. End is moved before start, so start at 0 stays below it.
        startBar.setMax(durationMs);
        endBar.setMax(durationMs);
        endBar.setProgress(durationMs);
        startBar.setProgress(0);
        showRange();

        long bytes = new File(uri.getPath()).length();
        // For example, 1,572,864 bytes shows "1.5 MB", 1,500 bytes rounds up to "2 KB", and an
        // empty or unreadable file shows "1 KB".
        String size = bytes >= 1024 * 1024
                ? String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f))
                : String.format(Locale.US, "%d KB", Math.max(1, (bytes + 1023) / 1024));
        infoText.setText("Length " + formatTime(durationMs) + "   Size " + size);
        videoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Stops playback and releases the player. */
    public void destroy() {
        videoView.stopPlayback();
    }

    private void saveTrimmedVideo() {
        if (onTrimVideoListener != null) {
            // Each onTrimStarted is followed by exactly one finishTrim, whether the save fails the
            // check below, fails to launch, or ends through onFinish.
            onTrimVideoListener.onTrimStarted();
        }
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        if (src == null || end <= start) {
            fail("Nothing to trim");
            finishTrim();
            return;
        }
        String folder = FilePaths.getVideoDirectory();
        new File(folder).mkdirs();
        final File out = new File(folder, "trim_" + System.currentTimeMillis() + ".mp4");
        // With start 2500 and end 7000 the range becomes "-ss 2.500" and "-t 4.500". -ss placed
        // before -i seeks the input, and the re-encode makes the cut land exactly.
        String[] args = {"-y", "-ss", seconds(start), "-i", src.getPath(),
                "-t", seconds(end - start), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", out.getAbsolutePath()};
        // Blocks a second save while this one runs; finishTrim enables the button again.
        saveButton.setEnabled(false);
        try {
            FFmpeg.getInstance(getContext().getApplicationContext()).execute(args, new FFmpegExecuteResponseHandler() {
                public void onStart() {
                }

                public void onProgress(String line) {
                    if (onTrimVideoListener != null) {
                        onTrimVideoListener.onTrimProgress();
                    }
                }

                public void onSuccess(String output) {
                    // Success is reported only if the output file really exists.
                    if (out.exists() && onK4LVideoListener != null) {
                        onK4LVideoListener.onVideoSaved(Uri.fromFile(out));
                    } else if (!out.exists()) {
                        fail("The trimmed video was not written");
                    }
                }

                public void onFailure(String output) {
                    // ffmpeg's last line says what went wrong.
                    String text = output != null ? output.trim() : "";
                    // With no newline, lastIndexOf returns -1 and the whole text is shown.
                    fail(text.isEmpty() ? "Trimming failed" : text.substring(text.lastIndexOf('\n') + 1));
                }

                public void onFinish() {
                    finishTrim();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException ex) {
            // The library throws this when it is still running another command, so the save ends
            // at once.
            fail("Another video is being processed");
            finishTrim();
        }
    }

    private void fail(String message) {
        if (onK4LVideoListener != null) {
            onK4LVideoListener.showMessage(message);
        }
    }

    private void finishTrim() {
        saveButton.setEnabled(true);
        if (onTrimVideoListener != null) {
            onTrimVideoListener.onTrimFinished();
        }
    }

    private void showRange() {
        rangeText.setText(formatTime(startBar.getProgress()) + " - " + formatTime(endBar.getProgress()));
    }

    /**
     * Locale.US keeps a dot as the decimal separator for ffmpeg on any device: 2500 gives "2.500".
     */
    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    private static String formatTime(int ms) {
        int s = ms / 1000;
        // Minutes do not wrap into hours: 125000 gives "02:05", and 3725000 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
