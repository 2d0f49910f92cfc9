/*
 * Reports whether the device has a usable network connection through one shared instance.
 * getInstance must be called first, since it stores the context that isOnline reads, and every
 * call replaces that stored context. isOnline queries the connectivity service each time.
 */
package com.selvevik.dailycryptowin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetStatus {
    private ConnectivityManager connectivityManager;
    /**
     * Holds the last result. A check that throws returns this unchanged, so it stays false until a
     * check succeeds.
     */
    private boolean connected = false;
    private static InternetStatus instance;
    private static Context context;


    public static InternetStatus getInstance(Context ctx) {
        context = ctx;
        if (instance == null) {
            instance = new InternetStatus();
        }
        return instance;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network (null) counts as offline. Otherwise the network must be both
            // available and connected.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            // Any exception falls back to the previous result instead of propagating.
            return connected;
        }
    }
}
