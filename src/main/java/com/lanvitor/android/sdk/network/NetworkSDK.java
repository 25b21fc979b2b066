/*
 * Holds one NetworkInterface, set through setup and read through getNetworkInterface. The first
 * successful setup also registers an AndroidLogAdapter with Logger, and every later call returns
 * without effect.
 */
package com.lanvitor.android.sdk.network;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public final class NetworkSDK {

    private static volatile NetworkInterface sNetworkInterface;

    private static volatile boolean isSetup;

    /**
     * Passing null before setup throws IllegalArgumentException; once isSetup is true, even null
     * is ignored.
     */
    public static void setup(NetworkInterface networkInterface) {
        if (isSetup) {
            return;
        }

        if (networkInterface == null) {
            throw new IllegalArgumentException("The NetworkInterface should be set");
        }

        if (sNetworkInterface == null) {
            isSetup = true;
            NetworkSDK.sNetworkInterface = networkInterface;
            Logger.addLogAdapter(new AndroidLogAdapter());
        }
    }

    public static NetworkInterface getNetworkInterface() {
        if (sNetworkInterface == null) {
            throw new IllegalArgumentException("The NetworkInterface should be set");
        }
        return sNetworkInterface;
    }
}
