// Stand-in for the video player's decoder initialisation error (its shortened name a.b.c).
package com.google.android.a.a.b;

public class c extends Exception {
}
