/*
 * Supplies the Moshi instance by giving a PlatformLogger and a GetServerInteractor to
 * IMClientModule.provideMoshi. In this package Moshi is an input to the local repository, the
 * token repository and the push manager factories. That puts it in the middle of a chain: host
 * string to GetServerInteractor to Moshi to those consumers. A null Moshi from the module is
 * rejected.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.common.util.PlatformLogger;

import com.lanvitor.android.sdk.chat.server.GetServerInteractor;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final IMClientModule module;

  private final Provider<PlatformLogger> loggerProvider;

  /**
   * Yields the GetServerInteractor that IMClientModule_ProvideCurrentServerFactory builds from the
   * host string, so Moshi construction reaches back to the host provider.
   */
  private final Provider<GetServerInteractor> currentServerInteractorProvider;

  public IMClientModule_ProvideMoshiFactory(
      IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.currentServerInteractorProvider = currentServerInteractorProvider;
  }

  @Override
  public Moshi get() {
    return provideInstance(module, loggerProvider, currentServerInteractorProvider);
  }

  public static Moshi provideInstance(
      IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
    // The logger is read before the interactor; both are fetched on every call because this class
    // keeps no built Moshi.
    return proxyProvideMoshi(module, loggerProvider.get(), currentServerInteractorProvider.get());
  }

  public static IMClientModule_ProvideMoshiFactory create(
      IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
    return new IMClientModule_ProvideMoshiFactory(module, loggerProvider, currentServerInteractorProvider);
  }

  public static Moshi proxyProvideMoshi(
      IMClientModule instance, PlatformLogger logger, GetServerInteractor currentServerInteractor) {
    return Preconditions.checkNotNull(instance.provideMoshi(logger, currentServerInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
