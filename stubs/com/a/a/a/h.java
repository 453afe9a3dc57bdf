// Stand-in for the HTTP request library's JSON object request (its shortened name h): a GET, as
// the app sends no other; the method and the JSON body are not read. A 2xx answer parsed as a JSONObject goes to the n.b
// listener; a non-2xx status, an unreachable host or an answer that is not a JSON object goes to
// the n.a listener as an s.
package com.a.a.a;

import android.os.Handler;

import com.a.a.n;
import com.a.a.s;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class h {

    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private final n.b<JSONObject> listener;
    private final n.a errorListener;

    public h(int method, String url, JSONObject body, n.b<JSONObject> listener, n.a errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * Called by the queue on a network thread; the result is posted to mainHandler.
     */
    public void perform(String userAgent, Handler mainHandler) {
        try {
            final JSONObject answer = fetch(userAgent);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(answer);
                    }
                }
            });
        } catch (final s error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorListener != null) {
                        errorListener.a(error);
                    }
                }
            });
        }
    }

    private JSONObject fetch(String userAgent) throws s {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Accept", "application/json");
            int status = conn.getResponseCode();
            if (status < 200 || status > 299) {
                throw new s("Unexpected response code " + status + " for " + url);
            }
            String text = new String(readAll(conn.getInputStream()), charsetOf(conn.getContentType()));
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new s("Answer from " + url + " is not a JSON object: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new s("Request to " + url + " failed: " + e, e);
        } catch (RuntimeException e) {
            throw new s("Request to " + url + " failed: " + e, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
