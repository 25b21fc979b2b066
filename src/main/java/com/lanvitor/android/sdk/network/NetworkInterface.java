package com.lanvitor.android.sdk.network;

/**
 * What the host app hands NetworkSDK.setup; nothing reads a member of it.
 */
public interface NetworkInterface {
}
