/*
 * On a broadcast, tells the Activity it was built with to react: SplashActivity gets
 * onNetworkChanged and ExitActivity reloads its apps; any other context is ignored.
 */
package bravetor.moviemaker.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import bravetor.moviemaker.ExitActivity;
import bravetor.moviemaker.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context activity;

    /**
     * Android needs this for system-created instances; with it the receiver does nothing.
     */
    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).onNetworkChanged();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadApps();
        }
    }
}
