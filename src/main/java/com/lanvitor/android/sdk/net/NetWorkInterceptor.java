/*
 * Logs each request's method and URL together with the status code of its response, under the
 * "NetLib" tag at debug level.
 */
package com.lanvitor.android.sdk.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor of NetWorkUtil's client: logs each request sent and the status it got.
 */
class NetWorkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging runs only after proceed returns, because the status comes from the response.
        // When proceed throws, the exception passes through and nothing is logged.
        Response response = chain.proceed(request);
        Log.d("NetLib", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
