package com.lanvitor.android.sdk.splash.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SplashSDK";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
