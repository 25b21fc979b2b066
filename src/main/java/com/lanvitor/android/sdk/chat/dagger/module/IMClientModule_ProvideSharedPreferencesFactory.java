/*
 * Supplies SharedPreferences by giving the Application to IMClientModule.provideSharedPreferences.
 * In this package the preferences feed both the local repository and the token repository
 * factories.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final IMClientModule module;

  private final Provider<Application> contextProvider;

  public IMClientModule_ProvideSharedPreferencesFactory(
      IMClientModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPreferences provideInstance(
      IMClientModule module, Provider<Application> contextProvider) {
    // The Application is read fresh on each call; which preferences file is opened is decided by
    // the module method.
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static IMClientModule_ProvideSharedPreferencesFactory create(
      IMClientModule module, Provider<Application> contextProvider) {
    return new IMClientModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(
      IMClientModule instance, Application context) {
    // Throws NullPointerException with this message rather than letting null preferences reach the
    // repositories.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
