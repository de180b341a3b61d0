/*
 * Exposes the running Application through a static field assigned in onCreate, and builds one
 * Volley queue on the first getRequestQueue call, reusing it afterwards.
 */
package com.landaria.ebooks;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Keeps one process-wide instance and a lazily built RequestQueue that every screen queues its work on.
 */
public class MyApplication extends Application {

    private RequestQueue requestQueue;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }


    /**
     * Tags the request before queuing it, so every request sharing a tag can be cancelled together
     * through the queue.
     */
    public void addToRequestQueue(Request<?> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

}
