/*
 * Application object that, when created, initializes the blur library, multidex and the app
 * initializer, and looks up the audio service. It owns one MediaPlayer for background music:
 * playMusic works on a new thread, releasing the previous player, requesting audio focus, creating
 * and starting a player for the path and reporting its duration to the listener. Screens can leave
 * a bitmap in backgroundBitmap through the chaining setter.
 */
package bravetor.moviemaker.system;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.support.multidex.MultiDex;

import bravetor.moviemaker.music.OnProgressListener;

import com.wonderkiln.blurkit.BlurKit;

public class App extends MultiDexApplication {

    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
   public Bitmap backgroundBitmap;

    public App setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
        return this;
    }

    public void requestAudioFocus() {
        // Asks for lasting focus on the music stream; audioManager is only set in onCreate, so
        // this must not run before it.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }


    public void playMusic(final String path, final OnProgressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    releasePlayer();
                    requestAudioFocus();
                    // MediaPlayer.create returns null when the path cannot be prepared, so each
                    // later use checks for null; any exception is printed and swallowed.
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
                     if (listener != null && mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                             @Override
                             public void onCompletion(MediaPlayer mp) {
                             }
                         });
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        // The listener gets the track length in milliseconds once, right after
                        // playback starts.
                        if (listener != null)
                            listener.onProgress(mediaPlayer.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void releasePlayer() {
        // The player of this call is released, not one that playMusic makes meanwhile.
        final MediaPlayer player = mediaPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.release();
                }
            }
        }).start();
    }

    public void pausePlayer() {
        // Errors such as calling isPlaying on a released player are caught and ignored.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            //Invoked when the audio focus of the system is updated.
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        BlurKit.init(this);
        MultiDex.install(this);
        AppInitializer.init(getApplicationContext());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

    }
}
