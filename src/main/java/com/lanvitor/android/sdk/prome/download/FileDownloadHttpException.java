package com.lanvitor.android.sdk.prome.download;

/**
 * The server answered a download with neither 200 nor, when resuming, 206.
 */
class FileDownloadHttpException extends RuntimeException {
}
