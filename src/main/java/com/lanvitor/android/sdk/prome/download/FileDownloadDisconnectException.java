package com.lanvitor.android.sdk.prome.download;

/**
 * The network went away during a download.
 */
class FileDownloadDisconnectException extends RuntimeException {
}
