// Stand-in for ExoPlayer's DefaultBandwidthMeter: made with a handler and listener, which it never
// calls, as nothing is transferred here.
package com.google.android.exoplayer.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
    }
}
