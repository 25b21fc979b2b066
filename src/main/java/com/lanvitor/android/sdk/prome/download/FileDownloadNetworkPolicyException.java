package com.lanvitor.android.sdk.prome.download;

/**
 * A download that needs wifi found itself on another network.
 */
class FileDownloadNetworkPolicyException extends RuntimeException {
}
