/*
 * Supplies a MessagesRepository by passing a DatabaseManager to
 * IMClientModule.provideMessageRepository. The repository therefore rests on the database manager,
 * which itself needs a server string, so the server in use decides which data this repository is
 * built over.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.server.domain.MessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideMessageRepositoryFactory implements Factory<MessagesRepository> {
  private final IMClientModule module;

  /**
   * Yields the DatabaseManager. It is read fresh on every get(), so a new repository can be built
   * over a different manager if the provider's result changes.
   */
  private final Provider<DatabaseManager> databaseManagerProvider;

  public IMClientModule_ProvideMessageRepositoryFactory(
      IMClientModule module, Provider<DatabaseManager> databaseManagerProvider) {
    this.module = module;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  @Override
  public MessagesRepository get() {
    return provideInstance(module, databaseManagerProvider);
  }

  public static MessagesRepository provideInstance(
      IMClientModule module, Provider<DatabaseManager> databaseManagerProvider) {
    // Reads the manager once and hands it to the proxy; the module method decides how the
    // repository uses it.
    return proxyProvideMessageRepository(module, databaseManagerProvider.get());
  }

  public static IMClientModule_ProvideMessageRepositoryFactory create(
      IMClientModule module, Provider<DatabaseManager> databaseManagerProvider) {
    return new IMClientModule_ProvideMessageRepositoryFactory(module, databaseManagerProvider);
  }

  public static MessagesRepository proxyProvideMessageRepository(
      IMClientModule instance, DatabaseManager databaseManager) {
    // Rejects a null repository with NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideMessageRepository(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
