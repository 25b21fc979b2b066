/*
 * Logging that runs only while a debug flag is on, on top of android.util.Log. One shared instance
 * is created in the static block. debugger and tagger configure it and return it for chaining.
 * Every level method except any writes only while the flag is on.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.util.Log;

/**
 * 只是作了输出控制，默认用的是android.util.Log的输出。
 * 如果你想要使用自己的输出方法，可以自行增加
 *
 */
public class LogUtil {
    private static LogUtil sharedInstance;
    private boolean debugEnabled;
    /**
     * Default tag for the one-argument methods until tagger replaces it.
     */
    private String tag = "<-JarvisWebView->";

    static {
        sharedInstance = new LogUtil();
    }

    public static LogUtil instance() {
        return sharedInstance;
    }

    /**
     * Writes to sharedInstance rather than this, so calling it on any instance changes the shared
     * configuration.
     */
    public LogUtil debugger(boolean debugEnabled) {
        sharedInstance.debugEnabled = debugEnabled;
        return sharedInstance;
    }

    public LogUtil tagger(String tag) {
        sharedInstance.tag = tag;
        return sharedInstance;
    }

    public boolean isDebugger() {
        return debugEnabled;
    }


    public void d(String info) {
        if (debugEnabled) {
            Log.d(tag, info);
        }
    }

    /**
     * Two-argument string overloads log under the given tag instead of the shared one, but still
     * obey the debug flag.
     */
    public void d(String tag, String info) {
        if (debugEnabled) {
            Log.d(tag, info);
        }
    }

    public void i(String info) {
        if (debugEnabled) {
            Log.i(tag, info);
        }
    }

    public void i(String tag, String info) {
        if (debugEnabled) {
            Log.i(tag, info);
        }
    }

    public void w(String info) {
        if (debugEnabled) {
            Log.w(tag, info);
        }
    }

    public void e(String info) {
        if (debugEnabled) {
            Log.e(tag, info);
        }
    }

    public void v(String tag, String info) {
        if (debugEnabled) {
            Log.v(tag, info);
        }
    }

    /**
     * Passing an Exception selects this overload, which logs the stack trace under the shared tag;
     * a String second argument selects the tag form below.
     */
    public void e(String desc, Exception e) {
        if (debugEnabled) {
            Log.e(tag, desc, e);
        }
    }

    public void e(String tag, String info) {
        if (debugEnabled) {
            Log.e(tag, info);
        }
    }


    // logs regardless of the debug flag
    public void any(String info) {
        // Always written, at warning level, under the shared tag.
        Log.w(tag, info);
    }

}
