/*
 * Gates android.util.Log output by one process-wide level shared by every caller through static
 * state. Each method prints only if the current level is in its allowed set, so DEBUG shows
 * everything and ERROR shows errors only.
 */
package com.lanvitor.android.sdk.scmedia.utils;

import android.util.Log;

/**
 * 日志辅助工具
 */
public class SCMediaLog {


    public static final String API_TAG = "scmedia-api";
    public static final String CORE_TAG = "scmedia-core";
    public static final String CACHE_TAG = "scmedia-cache";
    public static final String PLAYER_TAG = "scmedia-player";
    public static final String RECORDER_TAG = "scmedia-recorder";
    public static final String UPLOADER_TAG = "scmedia-uploader";
    public static final String EXAMPLE_TAG = "scmedia-example";
    public static final String EDITOR_TAG = "scmedia-editor";
    public static final String FILTER_TAG = "scmedia-filter";

    public static final int LOG_DEBUG = 1;
    public static final int LOG_WARN = 2;
    public static final int LOG_ERROR = 3;

    /**
     * Any level other than 1, 2 or 3 passed to setLevel silences every method, since each one
     * checks for these exact values.
     */
    private static int mLogLevel = LOG_WARN; // default level: W

    public static void setLevel(int level) {
        mLogLevel = level;
    }

    public static int getLevel() {
        return mLogLevel;
    }

    public static void logd(String tag, String content) {
        // Debug output appears only at LOG_DEBUG, so it is hidden at the default WARN level.
        if (mLogLevel == LOG_DEBUG) {
            Log.d(tag, content);
        }
    }

    public static void logw(String tag, String content) {
        if (mLogLevel == LOG_DEBUG || mLogLevel == LOG_WARN) {
            Log.w(tag, content);
        }
    }

    public static void loge(String tag, String content) {
        // Errors print at all three defined levels.
        if (mLogLevel == LOG_DEBUG || mLogLevel == LOG_WARN || mLogLevel == LOG_ERROR) {
            Log.e(tag, content);
        }
    }

    public static void loge(String tag, String content, Throwable tr) {
        if (mLogLevel == LOG_DEBUG || mLogLevel == LOG_WARN || mLogLevel == LOG_ERROR) {
            Log.e(tag, content, tr);
        }
    }
}
