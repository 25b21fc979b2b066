/*
 * Supplies a LocalRepository built from SharedPreferences and a Moshi instance through
 * IMClientModule.provideLocalRepository. In this package both inputs come from other provide
 * methods of the same module: provideSharedPreferences and provideMoshi. The token repository
 * factory takes the same two inputs. get() reads both providers and rejects a null result.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.android.infrastructure.LocalRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
  private final IMClientModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Moshi> moshiProvider;

  public IMClientModule_ProvideLocalRepositoryFactory(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LocalRepository get() {
    return provideInstance(module, prefsProvider, moshiProvider);
  }

  public static LocalRepository provideInstance(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    // Preferences are fetched before Moshi. Building Moshi through the module also needs a
    // GetServerInteractor, so this call can reach the host provider indirectly.
    return proxyProvideLocalRepository(module, prefsProvider.get(), moshiProvider.get());
  }

  public static IMClientModule_ProvideLocalRepositoryFactory create(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    return new IMClientModule_ProvideLocalRepositoryFactory(module, prefsProvider, moshiProvider);
  }

  public static LocalRepository proxyProvideLocalRepository(
      IMClientModule instance, SharedPreferences prefs, Moshi moshi) {
    // A null repository from the module fails here with NullPointerException and does not reach
    // the caller.
    return Preconditions.checkNotNull(instance.provideLocalRepository(prefs, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
