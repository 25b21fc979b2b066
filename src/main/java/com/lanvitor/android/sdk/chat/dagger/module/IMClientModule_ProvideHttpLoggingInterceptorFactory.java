/*
 * Provides the HttpLoggingInterceptor from IMClientModule: get, provideInstance and
 * proxyProvideHttpLoggingInterceptor each hand on to the next, ending in the module's provide
 * method.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.util.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IMClientModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final IMClientModule module;

  public IMClientModule_ProvideHttpLoggingInterceptorFactory(IMClientModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Nothing is cached here: each get calls the module's provide method again.
    return provideInstance(module);
  }

  public static HttpLoggingInterceptor provideInstance(IMClientModule module) {
    return proxyProvideHttpLoggingInterceptor(module);
  }

  public static IMClientModule_ProvideHttpLoggingInterceptorFactory create(IMClientModule module) {
    return new IMClientModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(IMClientModule instance) {
    // A null from the module fails at once with a NullPointerException carrying this message,
    // instead of reaching the injected class.
    return Preconditions.checkNotNull(instance.provideHttpLoggingInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
