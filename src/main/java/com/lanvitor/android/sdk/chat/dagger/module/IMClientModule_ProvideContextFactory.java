/*
 * Supplies a Context by handing the Application from its provider to
 * IMClientModule.provideContext. get() delegates to the static provideInstance, and the static
 * proxy throws if the module yields null.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideContextFactory implements Factory<Context> {
  private final IMClientModule module;

  private final Provider<Application> applicationProvider;

  public IMClientModule_ProvideContextFactory(
      IMClientModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideInstance(module, applicationProvider);
  }

  public static Context provideInstance(
      IMClientModule module, Provider<Application> applicationProvider) {
    // The Application is fetched from the provider on every call rather than stored, so the result
    // follows whatever that provider returns at the time.
    return proxyProvideContext(module, applicationProvider.get());
  }

  public static IMClientModule_ProvideContextFactory create(
      IMClientModule module, Provider<Application> applicationProvider) {
    return new IMClientModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context proxyProvideContext(IMClientModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
