// Stand-in for the multidex Application base (its shortened name b): installs multidex when attached.
package android.support.b;

import android.app.Application;
import android.content.Context;

public class b extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.a(this);
    }
}
