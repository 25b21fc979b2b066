/*
 * Events of a download task: taskStart, then fetchProgress as bytes are saved, then taskEnd with
 * the cause; a task canceled while still waiting gets only taskEnd.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

/**
 * What a download task tells, on its worker thread.
 */
public interface DownloadListener {

    enum EndCause {
        COMPLETED,
        ERROR,
        CANCELED
    }

    void taskStart(DownloadTask task);

    /** offset: the bytes saved so far; total: the file's length, -1 while the server has not said. */
    void fetchProgress(DownloadTask task, long offset, long total);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
