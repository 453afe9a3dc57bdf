// Stand-in for the empty renderer of the video player (its shortened name d_2): fills an unused
// renderer slot.
package com.google.android.a;

public class d_2 extends u {
}
