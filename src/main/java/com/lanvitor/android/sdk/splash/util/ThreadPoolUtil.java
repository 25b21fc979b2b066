package com.lanvitor.android.sdk.splash.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolUtil {

    /**
     * For disk, database and preference work off the UI thread.
     */
    public static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private ThreadPoolUtil() {
    }
}
