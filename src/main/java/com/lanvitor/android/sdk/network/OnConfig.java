/*
 * Implementations change timeouts, interceptors and similar settings on the builder in place.
 */
package com.lanvitor.android.sdk.network;

import okhttp3.OkHttpClient;

/**
 * A hook that adjusts the builder of NetworkSdk's shared OkHttpClient before it is built.
 */
public interface OnConfig {
    void onOkHttpConfig(OkHttpClient.Builder builder);
}
