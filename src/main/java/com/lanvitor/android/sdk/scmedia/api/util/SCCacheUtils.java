/*
 * Measures free disk space off the main thread and hands the number to a callback.
 */
package com.lanvitor.android.sdk.scmedia.api.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The room left for the cache.
 */
public class SCCacheUtils {

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * The free bytes of the disk that holds cacheDir (the app's cache folder when empty), told on a
     * worker thread.
     */
    public static void getSurplusSize(final Context context, final String cacheDir, final ResultCallback<Long> callback) {
        // Each call starts a new thread, and the callback runs on that thread, not the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = TextUtils.isEmpty(cacheDir) ? context.getCacheDir() : new File(cacheDir);
                // Climbs to the nearest folder that exists, because a path not yet created reports
                // no space; if nothing up to the root exists, the answer is 0.
                while (dir != null && !dir.exists()) {
                    dir = dir.getParentFile();
                }
                callback.onResult(dir == null ? 0L : dir.getUsableSpace());
            }
        }, "scmedia-surplus").start();
    }
}
