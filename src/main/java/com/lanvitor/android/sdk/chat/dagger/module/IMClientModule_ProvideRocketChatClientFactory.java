/*
 * Supplies a RocketChatClient by handing a ConnectionManager to
 * IMClientModule.provideRocketChatClient. Because the ConnectionManager is itself built from a
 * factory and the current server string, the client obtained here depends on the server string in
 * effect when the manager is built.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideRocketChatClientFactory implements Factory<RocketChatClient> {
  private final IMClientModule module;

  /**
   * Yields the ConnectionManager; it is read on each get(), and any reuse of one manager across
   * calls depends on that provider.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  public IMClientModule_ProvideRocketChatClientFactory(
      IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
    this.module = module;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public RocketChatClient get() {
    return provideInstance(module, connectionManagerProvider);
  }

  public static RocketChatClient provideInstance(
      IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
    // Reads the manager once per call and passes it through the proxy, which rejects a null
    // client.
    return proxyProvideRocketChatClient(module, connectionManagerProvider.get());
  }

  public static IMClientModule_ProvideRocketChatClientFactory create(
      IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
    return new IMClientModule_ProvideRocketChatClientFactory(module, connectionManagerProvider);
  }

  public static RocketChatClient proxyProvideRocketChatClient(
      IMClientModule instance, ConnectionManager connectionManager) {
    return Preconditions.checkNotNull(instance.provideRocketChatClient(connectionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
