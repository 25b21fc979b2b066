/*
 * Gives every FileDownloadListener callback an empty body, so subclasses override only the events
 * they care about.
 */
package com.lanvitor.apps.rhino.features.shortvideo.manager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class VideoDownloadListener extends FileDownloadListener {
    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void completed(BaseDownloadTask task) {

    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {

    }

    /**
     * Events left unoverridden, such as pause and warn, are silently ignored.
     */
    @Override
    public void warn(BaseDownloadTask task) {

    }
}
