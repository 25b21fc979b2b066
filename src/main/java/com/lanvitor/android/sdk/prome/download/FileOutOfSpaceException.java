package com.lanvitor.android.sdk.prome.download;

/**
 * Not enough free space for the rest of a download.
 */
class FileOutOfSpaceException extends RuntimeException {
}
