/*
 * A static holder for the application context.
 */
package com.lanvitor.segment;

import android.content.Context;

/**
 * Holds the application context that the segment widgets (ToastHelper) inflate with; set once at
 * app start by MyApplication.
 */
public class Segment {

    private static Context sContext;

    public static void init(Context context) {
        // Stores the application context rather than the context passed in, so an activity passed
        // here is not kept; getContext returns null until init has run.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
