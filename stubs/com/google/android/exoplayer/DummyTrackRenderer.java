// Stand-in for ExoPlayer's DummyTrackRenderer: fills an unused renderer slot.
package com.google.android.exoplayer;

public class DummyTrackRenderer extends TrackRenderer {
}
