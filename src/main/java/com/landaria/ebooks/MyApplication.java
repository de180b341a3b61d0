package com.landaria.ebooks;

import android.app.Application;

import c.a.a.m;
import c.a.a.n;
import c.a.a.w.o;

/**
 * Keeps one process-wide instance and a lazily built n that every screen queues its work on.
 */
public class MyApplication extends Application {

    private n requestQueue;

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so getInstance() returns null until the platform has called onCreate.
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public n getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = o.a(getApplicationContext());
        }

        return requestQueue;
    }


    public void addToRequestQueue(m req, String tag) {
        req.M(tag);
        getRequestQueue().a(req);
    }

}
