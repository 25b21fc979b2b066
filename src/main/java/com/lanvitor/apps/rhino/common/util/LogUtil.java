/*
 * Process-wide logger over android.util.Log with a default tag of Rhino. Every method except any
 * prints only after debugging is enabled with debugger(true); the flag starts off false.
 */
package com.lanvitor.apps.rhino.common.util;

import android.util.Log;

public class LogUtil {
    private static LogUtil sInstance = new LogUtil();
    private boolean debugEnabled;

    private String tag = "Rhino";

    public static LogUtil instance() {
        return sInstance;
    }

    /**
     * Writes go to the shared sInstance, not to this, so the setters always configure the
     * singleton and return it for chaining.
     */
    public LogUtil debugger(boolean debug) {
        sInstance.debugEnabled = debug;
        return sInstance;
    }

    public LogUtil tagger(String tag) {
        sInstance.tag = tag;
        return sInstance;
    }

    public boolean isDebugger() {
        return debugEnabled;
    }

    public void d(String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Overloads that take a tag use it only for that call and leave the stored tag unchanged.
     */
    public void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public void i(String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public void i(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public void w(String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public void e(String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public void v(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public void e(String msg, Exception e) {
        if (debugEnabled) {
            Log.e(tag, msg, e);
        }
    }

    public void e(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs at warn level even when debugging is off.
     */
    public void any(String msg) {
        Log.w(tag, msg);
    }
}
