// Stand-in for the support WakefulBroadcastReceiver: the platform receiver, with no wake lock helpers.
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
