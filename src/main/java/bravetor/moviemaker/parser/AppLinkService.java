/*
 * Fetches promoted-app lists over HTTP with Volley and passes them back to the calling Context,
 * which must implement LinkCallback. Both fetch methods build the URL from AppConfig.baseUrl, the
 * given path and AppConfig.serviceCode, store the raw JSON response in Preferences, turn its
 * "data" array into AppLinks with parseLinks and report the list; a failure reports null instead.
 * The splash fetch also copies the privacy and ac links into AppConfig.
 */
package bravetor.moviemaker.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLinkService {

    /**
     * Assigned at the start of each fetch, before the request is queued, so the response listener
     * has it.
     */
    private Preferences prefs;
    /**
     * Each result casts the context again into this field.
     */
    LinkCallback callback;

    /**
     * Reads name, link and icon link from each object; a missing field or non-object entry makes
     * the whole result null rather than a partial list.
     */
    public ArrayList<AppLink> parseLinks(JSONArray responses) {
        ArrayList<AppLink> links = new ArrayList<AppLink>();
        try {
            for (int i = 0; i < responses.length(); i++) {
                AppLink link = new AppLink();
                link.setName(responses.getJSONObject(i).getString("application_name"));
                link.setLink(responses.getJSONObject(i).getString("application_link"));
                link.setIconLink(responses.getJSONObject(i).getString("icon_link"));
                links.add(link);
            }
        } catch (Exception e) {
            return null;
        }
        return links;
    }

    public void fetchSplashLinks(final Context context, String path) {
        prefs = Preferences.getInstance(context);
        String url = "";
        try {
            // Each fetch creates its own request queue.
            RequestQueue queue = Volley.newRequestQueue(context);
            url = AppConfig.baseUrl + path + "/" + AppConfig.serviceCode;

            // Volley delivers the response and error callbacks on the main thread.
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse v splash", response.toString());
                        if (response != null) {
                            // The raw response is kept under "splash1_json" before parsing, so it
                            // is stored even if later fields are missing.
                            prefs.putString("splash1_json", response.toString());

                            AppConfig.privacyLink = response.getString("privacy_link");
                            AppConfig.acLink = response.getString("ac_link");
                            Log.i("v", "onResponse: " + AppConfig.privacyLink);

                            // A missing "data" array throws and ends in the catch, which reports
                            // null.
                            JSONArray data = response.getJSONArray("data");
                            if (data != null) {
                                callback = (LinkCallback) context;
                                callback.onSplashLinks(parseLinks(data));
                            }
                        } else {
                            callback = (LinkCallback) context;
                            callback.onSplashLinks(null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback = (LinkCallback) context;
                        callback.onSplashLinks(null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors also end in onSplashLinks(null).
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (LinkCallback) context;
                    callback.onSplashLinks(null);
                }
            });
            queue.add(req);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback = (LinkCallback) context;
            callback.onSplashLinks(null);
        }
    }

    public void fetchExitLinks(final Context context, String path) {
        prefs = Preferences.getInstance(context);
        String url = "";
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            url = AppConfig.baseUrl + path + "/" + AppConfig.serviceCode;

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.e("reponse v exit", response.toString());
                        if (response != null) {
                            // Stored under "exit_json"; unlike the splash fetch, no links are
                            // copied into AppConfig.
                            prefs.putString("exit_json", response.toString());
                            JSONArray data = response.getJSONArray("data");
                            if (data != null) {
                                callback = (LinkCallback) context;
                                callback.onExitLinks(parseLinks(data));
                            }
                        } else {
                            callback = (LinkCallback) context;
                            callback.onExitLinks(null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback = (LinkCallback) context;
                        callback.onExitLinks(null);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (LinkCallback) context;
                    callback.onExitLinks(null);
                }
            });
            queue.add(req);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback = (LinkCallback) context;
            callback.onExitLinks(null);
        }
    }


    /**
     * Implemented by the Context passed to the fetch methods; a null list means the fetch or parse
     * failed.
     */
    public static interface LinkCallback {
        public void onSplashLinks(ArrayList<AppLink> links);

        public void onExitLinks(ArrayList<AppLink> links);
    }
}
