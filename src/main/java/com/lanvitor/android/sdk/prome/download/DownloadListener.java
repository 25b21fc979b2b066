/*
 * The download reports progress through these calls, then ends in either onFinish with the file
 * path or onPause with an error code.
 */
package com.lanvitor.android.sdk.prome.download;

/**
 * Progress and outcome of one package download, called on the download thread.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(long current, long total);

    void onFinish(String targetFilePath);

    /**
     * @param errorCode 1 http status, 2 wifi policy, 3 no network, 4 disk space, 5 other, 6 socket or SSL error
     */
    void onPause(int errorCode);
}
