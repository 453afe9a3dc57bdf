// Stand-in for the HTTP request library's request queue (its shortened name m): each request added
// runs on a background thread with HttpURLConnection; its answer or error is delivered on the main
// thread.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.a.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class m {

    private final String userAgent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-request");
            t.setDaemon(true);
            return t;
        }
    });

    public m(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Adds the request: it is sent at once on a network thread.
     */
    public h a(final h request) {
        network.execute(new Runnable() {
            @Override
            public void run() {
                request.perform(userAgent, mainHandler);
            }
        });
        return request;
    }
}
