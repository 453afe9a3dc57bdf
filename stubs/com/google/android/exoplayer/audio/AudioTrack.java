// Stand-in for ExoPlayer's AudioTrack, kept only for its two errors: InitializationException
// (the audio output could not be set up) and WriteException (writing to it failed).
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    public static class InitializationException extends Exception {
    }

    public static class WriteException extends Exception {
    }
}
