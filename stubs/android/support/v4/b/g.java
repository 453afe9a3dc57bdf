// Stand-in for the support library's BroadcastReceiver base (its shortened name g): the platform receiver.
package android.support.v4.b;

import android.content.BroadcastReceiver;

public abstract class g extends BroadcastReceiver {
}
