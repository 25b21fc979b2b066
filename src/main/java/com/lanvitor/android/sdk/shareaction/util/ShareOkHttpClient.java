/*
 * Creates the client lazily on the first call; the method is synchronized so concurrent first
 * calls still share one instance.
 */
package com.lanvitor.android.sdk.shareaction.util;

import okhttp3.OkHttpClient;

/**
 * The one client that downloads share images.
 */
public class ShareOkHttpClient {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttpClientInstance() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
