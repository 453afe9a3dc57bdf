// Stand-in for ExoPlayer's CodecCounters, the decoder counters a MediaCodecTrackRenderer keeps;
// made for the audio capabilities given, it counts nothing here.
package com.google.android.exoplayer;

import com.google.android.exoplayer.audio.AudioCapabilities;

public class CodecCounters {

    public CodecCounters(AudioCapabilities capabilities) {
    }
}
