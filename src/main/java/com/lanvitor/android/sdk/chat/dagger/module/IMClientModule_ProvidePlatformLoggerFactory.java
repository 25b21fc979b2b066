/*
 * Supplies the PlatformLogger from IMClientModule.providePlatformLogger, which takes no inputs. In
 * this package the Moshi factory consumes this logger.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.common.util.PlatformLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IMClientModule_ProvidePlatformLoggerFactory implements Factory<PlatformLogger> {
  private final IMClientModule module;

  public IMClientModule_ProvidePlatformLoggerFactory(IMClientModule module) {
    this.module = module;
  }

  @Override
  public PlatformLogger get() {
    return provideInstance(module);
  }

  public static PlatformLogger provideInstance(IMClientModule module) {
    // No dependencies are read; the module is asked on every call, and a null result fails inside
    // the proxy.
    return proxyProvidePlatformLogger(module);
  }

  public static IMClientModule_ProvidePlatformLoggerFactory create(IMClientModule module) {
    return new IMClientModule_ProvidePlatformLoggerFactory(module);
  }

  public static PlatformLogger proxyProvidePlatformLogger(IMClientModule instance) {
    return Preconditions.checkNotNull(instance.providePlatformLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
