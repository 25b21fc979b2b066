/*
 * Answers questions about a task's progress from the dispatcher's queues, the file on disk and the
 * lengths stored in OkDownload, without starting anything.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

/**
 * The state of a task's file, from the dispatcher and the disk.
 */
public class StatusUtil {

    public enum Status {
        PENDING,
        RUNNING,
        COMPLETED,
        /** Partly saved, not running. */
        IDLE,
        UNKNOWN
    }

    /**
     * The checks run in order. A running task whose temp file exists reports RUNNING, not IDLE,
     * and a waiting task reports PENDING even when its file is complete.
     */
    public static Status getStatus(DownloadTask task) {
        if (OkDownload.with().downloadDispatcher().isRunning(task)) {
            return Status.RUNNING;
        }
        if (OkDownload.with().downloadDispatcher().isPending(task)) {
            return Status.PENDING;
        }
        if (task.getFile().exists()) {
            return Status.COMPLETED;
        }
        return task.getTempFile().exists() ? Status.IDLE : Status.UNKNOWN;
    }

    /**
     * The progress of the file url saves as parentPath/filename: complete, or partly saved with a
     * known total length; null when there is no record of it.
     */
    public static BreakpointInfo getCurrentInfo(String url, String parentPath, String filename) {
        File file = new File(parentPath, filename);
        if (file.exists()) {
            return new BreakpointInfo(file.length(), file.length());
        }
        Long total = OkDownload.with().getTotalLength(url, file);
        File temp = DownloadTask.tempFileOf(file);
        // Example: a stored total of 5000 and a 1200-byte temp file give (5000, 1200). An unknown
        // total (-1), or no stored length at all, gives null even when bytes are saved.
        if (total == null || total < 0 || !temp.exists()) {
            return null;
        }
        return new BreakpointInfo(total, temp.length());
    }
}
