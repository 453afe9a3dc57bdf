// Stand-in for the video player's audio output error (its shortened name a.b.e).
package com.google.android.a.a.b;

public class e extends Exception {
}
