package bravetor.moviemaker.videotrimmer.interfaces;

/**
 * Told by {@link bravetor.moviemaker.videotrimmer.K4LVideoTrimmer} how a trim goes: started, still
 * running, finished (after success or failure). Called on the main thread.
 */
public interface TrimListener {

    void onTrimStarted();

    void onTrimProgress();

    void onTrimFinished();
}
