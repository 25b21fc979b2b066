/*
 * Supplies a ConnectionManager by passing a ConnectionManagerFactory and the current server string
 * to IMClientModule.provideConnectionManager. Each get() goes through the static provideInstance,
 * which reads both providers, then through the static proxy, which rejects a null result. The
 * class stores only the module and the two providers and keeps no built manager, so every get()
 * asks the module again.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
  private final IMClientModule module;

  private final Provider<ConnectionManagerFactory> factoryProvider;

  private final Provider<String> currentServerProvider;

  public IMClientModule_ProvideConnectionManagerFactory(
      IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.currentServerProvider = currentServerProvider;
  }

  @Override
  public ConnectionManager get() {
    return provideInstance(module, factoryProvider, currentServerProvider);
  }

  public static ConnectionManager provideInstance(
      IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    // The factory provider is queried before the server provider, because Java evaluates arguments
    // left to right; that order holds on every call.
    return proxyProvideConnectionManager(module, factoryProvider.get(), currentServerProvider.get());
  }

  public static IMClientModule_ProvideConnectionManagerFactory create(
      IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    return new IMClientModule_ProvideConnectionManagerFactory(module, factoryProvider, currentServerProvider);
  }

  public static ConnectionManager proxyProvideConnectionManager(
      IMClientModule instance, ConnectionManagerFactory factory, String currentServer) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so a
    // caller gets either a manager or an exception.
    return Preconditions.checkNotNull(instance.provideConnectionManager(factory, currentServer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
