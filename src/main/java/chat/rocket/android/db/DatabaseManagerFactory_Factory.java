/*
 * A Dagger Factory that builds DatabaseManagerFactory from the Application provider. It caches
 * nothing: every get() or provideInstance call reads the provider and constructs a new
 * DatabaseManagerFactory, each with its own empty manager map.
 */
package chat.rocket.android.db;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseManagerFactory_Factory implements Factory<DatabaseManagerFactory> {
  private final Provider<Application> contextProvider;

  public DatabaseManagerFactory_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseManagerFactory get() {
    return provideInstance(contextProvider);
  }

  public static DatabaseManagerFactory provideInstance(Provider<Application> contextProvider) {
    return new DatabaseManagerFactory(contextProvider.get());
  }

  public static DatabaseManagerFactory_Factory create(Provider<Application> contextProvider) {
    return new DatabaseManagerFactory_Factory(contextProvider);
  }

  /**
   * Builds directly from an Application, with no provider involved.
   */
  public static DatabaseManagerFactory newDatabaseManagerFactory(Application context) {
    return new DatabaseManagerFactory(context);
  }
}
