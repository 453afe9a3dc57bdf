// Stand-in for the video player's DRM session manager type (its shortened name b.a); the app
// passes none.
package com.google.android.a.b;

public interface a {
}
