/*
 * Receives elapsed playback time, which AudioAdapter formats as milliseconds.
 */
package bravetor.moviemaker.music;

public interface OnProgressListener {
    public void onProgress(long time);
}
