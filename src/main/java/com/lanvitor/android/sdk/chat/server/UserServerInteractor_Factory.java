/*
 * Dagger Factory creating UserServerInteractor from a DatabaseManager and a RocketChatClient.
 * create stores the two providers, get resolves both and constructs a new interactor each time,
 * and newUserServerInteractor does the same from ready values.
 */
package com.lanvitor.android.sdk.chat.server;

import chat.rocket.android.db.DatabaseManager;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServerInteractor_Factory implements Factory<UserServerInteractor> {
  private final Provider<DatabaseManager> dbManagerProvider;

  private final Provider<RocketChatClient> clientProvider;

  public UserServerInteractor_Factory(Provider<DatabaseManager> dbManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    this.dbManagerProvider = dbManagerProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public UserServerInteractor get() {
    // Every call yields a separate interactor; whether the database manager and client are shared
    // depends on how their providers are scoped.
    return provideInstance(dbManagerProvider, clientProvider);
  }

  public static UserServerInteractor provideInstance(Provider<DatabaseManager> dbManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    // The database manager is resolved before the client.
    return new UserServerInteractor(dbManagerProvider.get(), clientProvider.get());
  }

  public static UserServerInteractor_Factory create(Provider<DatabaseManager> dbManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    return new UserServerInteractor_Factory(dbManagerProvider, clientProvider);
  }

  public static UserServerInteractor newUserServerInteractor(DatabaseManager dbManager,
      RocketChatClient client) {
    return new UserServerInteractor(dbManager, client);
  }
}
