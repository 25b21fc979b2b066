/*
 * Two ways to configure the shared network stack: from header data plus extra interceptors, or
 * from header data with a ready OkHttpClient.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface IFCNetworkConfig {
    void fcNetworkConfig(@NonNull IHeaderExtra headerExtra, List<Interceptor> extraInterceptors);

    void fcNetworkConfigCompat(@NonNull IHeaderExtra headerExtra, @NonNull OkHttpClient okHttpClient);
}
