/*
 * Holds app-wide static settings and link lists for the promoted-app screens, plus small helpers:
 * a network check, a substring extractor and a listing of video files.
 */
package bravetor.moviemaker.parser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;

public class AppConfig {

    public static ArrayList<AppLink> splashLinks = new ArrayList<AppLink>();
    public static ArrayList<AppLink> exitLinks = new ArrayList<AppLink>();
    public static String sharedVideoPath = null;
    public static boolean enabled = true;

    /**
     * Appended as the last path segment of every AppLinkService request URL.
     */
    public static String serviceCode = "102";

    public static String baseUrl = "http://links.example/service";
    public static String splashPath = "/app_link/bravetor_splash";
    public static String exitPath = "/app_link/bravetor_exit";

    public static String privacyLink = "";
    public static String acLink = "";

    /**
     * True only when an active network exists and reports connected.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the text between the first startChar and the next endChar after it, or null if any
     * argument is null or a marker is missing; for "a[bc]d" with "[" and "]" it gives "bc".
     */
    public static String extractBetween(String output, String startChar, String endChar) {
        String extracted = null;
        if (output != null && startChar != null && endChar != null) {
            int st = output.indexOf(startChar);
            if (st != -1) {
                int en = output.indexOf(endChar, st + startChar.length());
                if (en != -1) {
                    extracted = output.substring(st + startChar.length(), en);
                }
            }
        }
        return extracted;
    }

    public static ArrayList<String> listVideoFiles(String dir) {
        ArrayList<String> paths = new ArrayList<String>();
        File file = new File(dir);
        File[] files = file.listFiles();

        if (files != null && files.length > 0) {
            for (int x = 0; x < files.length; x++) {
                // Takes files whose name contains ".mp4" anywhere and that exceed 1024 bytes; a
                // missing or unreadable directory gives an empty list.
                if (files[x].isFile() && files[x].getName().contains(".mp4")) {
                    if (files[x].length() > 1024) {
                        paths.add(files[x].getPath());
                    }
                }
            }
        }
        return paths;
    }

}
