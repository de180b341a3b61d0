/*
 * Static helpers with no state of their own, so all three methods give the same answer for a given
 * context at a given moment.
 */
package com.landaria.ebooks.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one network check: true when the active network is connected. The other names hand on
 * to isNetworkAvailable.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network info, as when no network is up, gives false instead of an
        // exception.
        return info != null && info.isConnected();
    }

    public static boolean isConnectionAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }
}
