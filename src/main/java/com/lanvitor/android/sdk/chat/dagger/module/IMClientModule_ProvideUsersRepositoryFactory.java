/*
 * Builds a UsersRepository for injection from an IMClientModule, a DatabaseManager provider and a
 * RocketChatClient provider. get() goes through provideInstance, which resolves both providers at
 * that moment and passes the results to the module's provideUsersRepository. The static create and
 * provideInstance let generated component code build the factory or an instance without calling
 * get().
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideUsersRepositoryFactory implements Factory<UsersRepository> {
  private final IMClientModule module;

  private final Provider<DatabaseManager> databaseManagerProvider;

  private final Provider<RocketChatClient> clientProvider;

  public IMClientModule_ProvideUsersRepositoryFactory(
      IMClientModule module,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public UsersRepository get() {
    return provideInstance(module, databaseManagerProvider, clientProvider);
  }

  public static UsersRepository provideInstance(
      IMClientModule module,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    // The providers are asked for their values on each call, so any caching or scoping of these
    // dependencies comes from the providers themselves and not from this factory.
    return proxyProvideUsersRepository(
        module, databaseManagerProvider.get(), clientProvider.get());
  }

  public static IMClientModule_ProvideUsersRepositoryFactory create(
      IMClientModule module,
      Provider<DatabaseManager> databaseManagerProvider,
      Provider<RocketChatClient> clientProvider) {
    return new IMClientModule_ProvideUsersRepositoryFactory(
        module, databaseManagerProvider, clientProvider);
  }

  public static UsersRepository proxyProvideUsersRepository(
      IMClientModule instance,
      DatabaseManager databaseManager,
      RocketChatClient client) {
    // A null from the module fails here with this message, so null never reaches code that depends
    // on the repository.
    return Preconditions.checkNotNull(
        instance.provideUsersRepository(databaseManager, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
