/*
 * Callbacks a download reports to its caller: progress in whole percents, then either the URL and
 * saved file path on success, or a code and message on error.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

/**
 * What a normal download tells its caller.
 */
public interface OnDownloadListener {

    int ERROR_DOWNLOAD = -1;
    int ERROR_CANCELED = -2;

    void onError(int code, String errorMsg);

    void onComplete(String downloadUrl, String saveFilePath);

    /** percent: 0-100, told each time it grows. */
    void onProgress(String videoUrl, int percent);
}
