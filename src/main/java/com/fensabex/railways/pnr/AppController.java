/*
 * Sets up app-wide networking when the Android application starts, and exposes the application
 * object and its context through static getters. onCreate records the instance and context, then
 * sets up the AndroidNetworking library with an OkHttp client. Volley requests go through a
 * separate queue, built and started on first use, and each request is tagged before it is added.
 */
package com.fensabex.railways.pnr;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.androidnetworking.AndroidNetworking;

import okhttp3.OkHttpClient;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();

    /**
     * Both statics are assigned in onCreate, so the getters return null if called before the
     * application is created.
     */
    private static AppController mInstance;
    private static Context context;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    public static Context getAppContext() {
        return AppController.context;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so "" becomes "AppController".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which the platform calls before onCreate.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        // The disk cache is capped at 10*1024*1024 = 10,485,760 bytes in the app cache directory.
        if (mRequestQueue == null) {
            Cache cache = new DiskBasedCache(getApplicationContext().getCacheDir(), 10*1024*1024);
            //Set up the network to use HttpURLConnection as the HTTP client.
            Network network = new BasicNetwork(new HurlStack());
            //Instantiate the RequestQueue with the cache and network.
            mRequestQueue = new RequestQueue(cache, network);
            //Start the queue
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AppController.context = getApplicationContext();

        // Initialize with a custom OkHttpClient
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .build();
        // This client is used only by AndroidNetworking; the Volley queue uses HttpURLConnection
        // instead.
        AndroidNetworking.initialize(getApplicationContext(), okHttpClient);
    }
}
