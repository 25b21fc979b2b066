/*
 * A Dagger Factory for ConnectionManagerFactory. It holds providers for the two dependencies and
 * builds an instance from them on demand.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.DatabaseManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionManagerFactory_Factory implements Factory<ConnectionManagerFactory> {
  private final Provider<RocketChatClientFactory> clientFactoryProvider;

  private final Provider<DatabaseManagerFactory> databaseManagerFactoryProvider;

  public ConnectionManagerFactory_Factory(
      Provider<RocketChatClientFactory> clientFactoryProvider,
      Provider<DatabaseManagerFactory> databaseManagerFactoryProvider) {
    this.clientFactoryProvider = clientFactoryProvider;
    this.databaseManagerFactoryProvider = databaseManagerFactoryProvider;
  }

  @Override
  public ConnectionManagerFactory get() {
    return provideInstance(clientFactoryProvider, databaseManagerFactoryProvider);
  }

  public static ConnectionManagerFactory provideInstance(
      Provider<RocketChatClientFactory> clientFactoryProvider,
      Provider<DatabaseManagerFactory> databaseManagerFactoryProvider) {
    // The providers are asked only here, at build time, not when the Factory itself is made.
    return new ConnectionManagerFactory(clientFactoryProvider.get(), databaseManagerFactoryProvider.get());
  }

  public static ConnectionManagerFactory_Factory create(
      Provider<RocketChatClientFactory> clientFactoryProvider,
      Provider<DatabaseManagerFactory> databaseManagerFactoryProvider) {
    return new ConnectionManagerFactory_Factory(clientFactoryProvider, databaseManagerFactoryProvider);
  }

  /**
   * For callers that already hold both dependencies; no provider is involved.
   */
  public static ConnectionManagerFactory newConnectionManagerFactory(RocketChatClientFactory clientFactory, DatabaseManagerFactory databaseManagerFactory) {
    return new ConnectionManagerFactory(clientFactory, databaseManagerFactory);
  }
}
