/*
 * Supplies a TokenRepository by passing SharedPreferences and Moshi to
 * IMClientModule.provideTokenRepository. It takes the same two inputs as the local repository
 * factory. How those inputs are used is decided by the module method, not by this class.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.core.TokenRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideTokenRepositoryFactory implements Factory<TokenRepository> {
  private final IMClientModule module;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Moshi> moshiProvider;

  public IMClientModule_ProvideTokenRepositoryFactory(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TokenRepository get() {
    return provideInstance(module, prefsProvider, moshiProvider);
  }

  public static TokenRepository provideInstance(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    // Preferences are read before Moshi. Building Moshi through the module also consults the
    // current-server interactor, so one call here can reach the host provider.
    return proxyProvideTokenRepository(module, prefsProvider.get(), moshiProvider.get());
  }

  public static IMClientModule_ProvideTokenRepositoryFactory create(
      IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
    return new IMClientModule_ProvideTokenRepositoryFactory(module, prefsProvider, moshiProvider);
  }

  public static TokenRepository proxyProvideTokenRepository(
      IMClientModule instance, SharedPreferences prefs, Moshi moshi) {
    // A null TokenRepository from the module fails here with NullPointerException and this
    // message.
    return Preconditions.checkNotNull(instance.provideTokenRepository(prefs, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
