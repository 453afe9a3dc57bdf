// Stand-in for ExoPlayer's DrmSessionManager type; the app passes none.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
