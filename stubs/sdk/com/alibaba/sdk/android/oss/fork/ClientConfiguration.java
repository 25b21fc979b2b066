/*
 * Stand-in for the OSS upload SDK fork (com.alibaba.sdk.android.oss.fork, not served): the client
 * settings, here only the OkHttpClient that requests go through (null: a default client).
 */
package com.alibaba.sdk.android.oss.fork;

import okhttp3.OkHttpClient;

public class ClientConfiguration {

    private static final ClientConfiguration DEFAULT = new ClientConfiguration();

    private OkHttpClient okHttpClient;

    /** The one shared default configuration. */
    public static ClientConfiguration getDefaultConf() {
        return DEFAULT;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
