// Stand-in for the support ContextCompat (its shortened name b): a(Context, String) is checkSelfPermission.
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class b {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int a(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
