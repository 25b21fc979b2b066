/*
 * Queues package downloads on one background thread, so they run in submission order and never
 * overlap.
 */
package com.lanvitor.android.sdk.prome.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the package downloads one after another on a background thread.
 */
public class FileDownloadExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable download) {
        executor.execute(download);
    }
}
