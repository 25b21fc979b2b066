/*
 * Listener for prefetch tasks that acts only in fetchProgress, cancelling the task once enough of
 * it has been fetched; taskStart does nothing and taskEnd only logs the end cause.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import com.lanvitor.android.sdk.scmedia.cache.SCCache;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

/**
 * Stops a prefetch once the given percent of the file is saved; the part saved stays for the proxy
 * and a later task to go on from. A task that the player has taken over (raised above the prefetch
 * priority) runs to the end.
 */
public class PercentCancelDownloadListener implements DownloadListener {

    private final int percent;

    public PercentCancelDownloadListener(int percent) {
        this.percent = percent;
    }

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void fetchProgress(DownloadTask task, long offset, long total) {
        // Cross-multiplying keeps this in integers: with percent 30 and total 1000, offset 300
        // gives 30000 >= 30000 and cancels. A percent of 100 or more never cancels, nor does a
        // total of 0 or less. Nothing records an earlier cancel, so every later progress call past
        // the mark asks again.
        if (percent < 100 && total > 0 && offset * 100 >= total * percent
                && task.getPriority() <= SCCache.PRIORITY_PRE_DOWNLOAD) {
            task.cancel();
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        SCMediaLog.logd(SCMediaLog.CACHE_TAG, "prefetch of " + task.getUrl() + " ended: " + cause);
    }
}
