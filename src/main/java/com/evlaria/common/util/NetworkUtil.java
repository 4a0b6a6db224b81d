/*
 * Reports whether the active network is connected, using the connectivity service reached through
 * the application context.
 */
package com.evlaria.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlaria.application.App;

public class NetworkUtil {

    /** Whether the active network is connected. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
