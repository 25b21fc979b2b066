/*
 * Downloads one video URL through FileDownloader to a fixed file path and relays the start,
 * progress, completion and error callbacks to an optional OnVideoDownloadListener. The path is
 * fixed when the manager is created. Pause and warning events fall to the empty base callbacks and
 * are not passed on.
 */
package com.lanvitor.apps.rhino.features.shortvideo.manager;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

public class VideoDownloadManager {
    private OnVideoDownloadListener listener;
    /**
     * Computed once per instance from the creation time, so every saveVideo call on the same
     * instance writes to the same file.
     */
    String savePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "tmpdir1" + File.separator + "video_" + System.currentTimeMillis() + ".mp4";

    public void saveVideo(String url) {
        FileDownloader.getImpl().create(url)
                .setPath(savePath)
                .setForceReDownload(true)
                .setListener(new VideoDownloadListener() {
                    @Override
                    public void started(BaseDownloadTask task) {
                        if (listener != null) {
                            listener.onStart();
                        }
                        super.started(task);
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d("VideoDownloadManager", "progress: soFarBytes =" + soFarBytes + " totalBytes = " + totalBytes);
                        if (listener != null) {
                            // Percent as a float: 2,500,000 of 10,000,000 bytes gives 25.0. A
                            // totalBytes of 0 yields Infinity, or NaN when soFarBytes is also 0.
                            listener.onProgress(soFarBytes * 1.0f / totalBytes * 100);
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        Log.d("VideoDownloadManager", "completed: path = " + task.getPath());
                        if (listener != null) {
                            // Reports the task's own path, which here is savePath.
                            listener.onComplete(task.getPath());
                        }
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        Log.d("VideoDownloadManager", "error: ");
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }).start();
    }

    public void setOnDownloadListener(OnVideoDownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    public interface OnVideoDownloadListener {
        void onStart();

        void onProgress(float progress);

        void onComplete(String filePath);

        void onError();
    }
}
