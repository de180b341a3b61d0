/*
 * A static check that returns exactly what NetworkUtils.isNetworkAvailable returns for the same
 * context.
 */
package com.landaria.ebooks.Utils;

import android.content.Context;

/**
 * Hands on to NetworkUtils, which holds the check.
 */
public class ConnectionChecker {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
