/*
 * Shares one instance that reads and writes strings in a private SharedPreferences file named
 * after the app name.
 */
package bravetor.moviemaker.parser;

import android.content.Context;
import android.content.SharedPreferences;

import bravetor.moviemaker.R;

public class Preferences {

    private static Preferences instance;
    private static Context context;
    public static String appName;

    public static Preferences getInstance(Context context) {
        // Each call replaces the shared context and file name, so getInstance must run before
        // putString.
        Preferences.context = context;
        Preferences.appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public String getString(String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
            // Missing keys read as an empty string.
            return pref.getString(key, "");
        } else {
            return "";
        }
    }

    public void putString(String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }


}
