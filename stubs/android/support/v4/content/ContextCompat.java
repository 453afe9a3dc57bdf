// Stand-in for the support ContextCompat: checkSelfPermission asks the context about this process.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
