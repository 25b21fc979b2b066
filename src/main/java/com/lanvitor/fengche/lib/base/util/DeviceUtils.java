/*
 * hasInternet answers false when the connectivity service or an active network is missing, and
 * otherwise reports whether that active network is connected, not whether the internet is
 * reachable.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's state.
 */
public class DeviceUtils {

    /**
     * Whether a network is connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
