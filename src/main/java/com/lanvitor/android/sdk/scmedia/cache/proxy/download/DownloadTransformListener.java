/*
 * Adapts DownloadListener events to an OnDownloadListener. It keeps the last reported percent, so
 * progress is forwarded only when the whole-number percentage changes.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;

/**
 * Turns a task's events into an OnDownloadListener's: progress in whole percents, the saved path at
 * the end, or an error code and message.
 */
public class DownloadTransformListener implements DownloadListener {

    private final OnDownloadListener listener;
    /**
     * Shared by every task this instance listens to; starting at -1 means the first progress call
     * always reports.
     */
    private int lastPercent = -1;

    public DownloadTransformListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void fetchProgress(DownloadTask task, long offset, long total) {
        // Example: 2500 of 10000 bytes gives 25, and an unknown total (-1) reports 0.
        int percent = total > 0 ? (int) (offset * 100 / total) : 0;
        if (percent != lastPercent) {
            lastPercent = percent;
            listener.onProgress(task.getUrl(), percent);
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            listener.onComplete(task.getUrl(), task.getFile().getAbsolutePath());
        } else if (cause == EndCause.CANCELED) {
            listener.onError(OnDownloadListener.ERROR_CANCELED, "canceled");
        } else {
            // A null cause is passed on as the text null.
            listener.onError(OnDownloadListener.ERROR_DOWNLOAD, String.valueOf(realCause));
        }
    }
}
