/*
 * Client-level operations: reading the current token, adding extra headers and interceptors, and
 * getting or rebuilding the shared OkHttpClient.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;

import com.lanvitor.fengche.fcnetwork.param.HeaderMap;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface IFCOkHttpClient {
    String getToken();
    void registerExtHeader(@NonNull HeaderMap headerMap);
    void addExtraInterceptor(List<Interceptor> interceptors);
    OkHttpClient getOkHttpClientInstance();
    void resetFcOkHttpClient();
}
