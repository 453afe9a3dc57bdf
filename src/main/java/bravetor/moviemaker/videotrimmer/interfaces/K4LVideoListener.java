package bravetor.moviemaker.videotrimmer.interfaces;

import android.net.Uri;

/**
 * Told by {@link bravetor.moviemaker.videotrimmer.K4LVideoTrimmer} about the video: where the
 * trimmed copy was saved, and messages for the user (a failed trim, a video that cannot play).
 * Called on the main thread.
 */
public interface K4LVideoListener {

    void onVideoSaved(Uri uri);

    void showMessage(String message);
}
