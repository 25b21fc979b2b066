/*
 * Each constant owns its own single-thread executor, so tasks on one constant run one at a time in
 * submission order, while the two constants run in parallel.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's two single-thread pools: IO writes, marks and moves the plugin logs in the order they
 * were asked for; OTHER zips the archived logs off that queue.
 */
public enum ThreadPoolUtil {
    IO,

    OTHER;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Future<?> execute(Runnable runnable) {
        // submit keeps a task's exception in the returned Future instead of throwing it.
        return executor.submit(runnable);
    }
}
