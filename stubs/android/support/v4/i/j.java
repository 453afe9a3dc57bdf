// Stand-in for the support MotionEventCompat (its shortened name j): a(MotionEvent) is getActionMasked.
package android.support.v4.i;

import android.view.MotionEvent;

public final class j {
    private j() {
    }

    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
