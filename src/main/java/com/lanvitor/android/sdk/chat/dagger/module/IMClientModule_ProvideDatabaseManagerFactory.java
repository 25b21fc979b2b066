/*
 * Supplies a DatabaseManager by giving a DatabaseManagerFactory and the current server string to
 * IMClientModule.provideDatabaseManager. Its shape matches the ConnectionManager factory in this
 * package, with the same two kinds of input: a factory object plus a server string. Both providers
 * are read on every get(), and a null from the module is rejected.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.db.DatabaseManagerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final IMClientModule module;

  /**
   * Yields the DatabaseManagerFactory handed to the module; it is read before the server string on
   * each call.
   */
  private final Provider<DatabaseManagerFactory> factoryProvider;

  /**
   * Server string passed with the factory; which manager comes back for a given server is decided
   * inside the module method.
   */
  private final Provider<String> currentServerProvider;

  public IMClientModule_ProvideDatabaseManagerFactory(
      IMClientModule module, Provider<DatabaseManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.currentServerProvider = currentServerProvider;
  }

  @Override
  public DatabaseManager get() {
    return provideInstance(module, factoryProvider, currentServerProvider);
  }

  public static DatabaseManager provideInstance(
      IMClientModule module, Provider<DatabaseManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    return proxyProvideDatabaseManager(module, factoryProvider.get(), currentServerProvider.get());
  }

  public static IMClientModule_ProvideDatabaseManagerFactory create(
      IMClientModule module, Provider<DatabaseManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
    return new IMClientModule_ProvideDatabaseManagerFactory(module, factoryProvider, currentServerProvider);
  }

  public static DatabaseManager proxyProvideDatabaseManager(
      IMClientModule instance, DatabaseManagerFactory factory, String currentServer) {
    // Throws NullPointerException with this message when the module returns null instead of a
    // manager.
    return Preconditions.checkNotNull(instance.provideDatabaseManager(factory, currentServer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
