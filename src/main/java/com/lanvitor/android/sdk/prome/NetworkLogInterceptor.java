/*
 * Wraps an HttpLoggingInterceptor at BODY level and delegates every call to it, so request and
 * response lines, headers and bodies are logged.
 */
package com.lanvitor.android.sdk.prome;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import retrofit2.ext.HttpLoggingInterceptor;

/**
 * Logs the upgrade client's requests and responses in debug (Prome.config.debug), through the
 * project's HttpLoggingInterceptor.
 */
class NetworkLogInterceptor implements Interceptor {

    private final Interceptor logger = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The wrapped logger proceeds the chain itself, so this interceptor adds no step of its
        // own.
        return logger.intercept(chain);
    }
}
