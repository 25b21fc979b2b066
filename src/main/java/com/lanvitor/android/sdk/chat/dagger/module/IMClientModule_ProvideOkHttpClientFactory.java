/*
 * Supplies an OkHttpClient by handing an HttpLoggingInterceptor to
 * IMClientModule.provideOkHttpClient. The interceptor type is
 * chat.rocket.android.util.HttpLoggingInterceptor, not the one shipped with OkHttp's logging
 * module.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.util.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class IMClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final IMClientModule module;

  /**
   * Read once per get(), so each client the module builds receives the interceptor the provider
   * returns at that call.
   */
  private final Provider<HttpLoggingInterceptor> loggerProvider;

  public IMClientModule_ProvideOkHttpClientFactory(
      IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, loggerProvider);
  }

  public static OkHttpClient provideInstance(
      IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    return proxyProvideOkHttpClient(module, loggerProvider.get());
  }

  public static IMClientModule_ProvideOkHttpClientFactory create(
      IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
    return new IMClientModule_ProvideOkHttpClientFactory(module, loggerProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      IMClientModule instance, HttpLoggingInterceptor logger) {
    // A null client from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
