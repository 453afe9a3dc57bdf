// Stand-in for ExoPlayer's MediaCodecAudioTrackRenderer and its EventListener: a
// MediaCodecTrackRenderer on the sample source; it decodes nothing and reports no events.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    /** Listener for audio events. */
    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
             Handler eventHandler, EventListener eventListener, AudioCapabilities audioCapabilities) {
        super(source, new CodecCounters(audioCapabilities));
    }
}
