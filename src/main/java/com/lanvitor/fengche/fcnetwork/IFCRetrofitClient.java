/*
 * Per-host Retrofit access through four getters, one for each mix of custom converter and call
 * adapter. Cached instances can be evicted for one host or for all hosts.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public interface IFCRetrofitClient {
    void clearOldRetrofitInstance(@NonNull String hostUrl);

    void clearAllOldRetrofitInstance();

    @NonNull
    Retrofit getFCRetrofitClient(@NonNull String hostUrl);

    @NonNull
    Retrofit getFCRetrofitClient(@NonNull String hostUrl, Converter.Factory converterFactory);

    @NonNull
    Retrofit getFCRetrofitClient(@NonNull String hostUrl, Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory);

    @NonNull
    Retrofit getFCRetrofitClient(@NonNull String hostUrl, CallAdapter.Factory callAdapterFactory);
}
