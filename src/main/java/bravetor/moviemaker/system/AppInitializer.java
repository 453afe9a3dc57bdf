package bravetor.moviemaker.system;

import android.content.Context;

import bravetor.moviemaker.util.AppLog;
import bravetor.moviemaker.util.FilePaths;

/**
 * Start-up work for the application: the app's folders must exist before any screen lists or
 * writes them ("My videos" lists its folder without making it).
 */
public class AppInitializer {

    public static void init(Context context) {
        FilePaths.init();
        AppLog.debug("AppInitializer", "folders ready for " + context.getPackageName());
    }
}
