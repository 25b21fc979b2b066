/*
 * Supplies the system NotificationManager by giving the Application to
 * IMClientModule.provideNotificationManager. The push manager factory in this package takes a
 * NotificationManager as one of its four inputs.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
  private final IMClientModule module;

  /**
   * Although named contextProvider, it yields an Application, and that Application is what the
   * module method receives.
   */
  private final Provider<Application> contextProvider;

  public IMClientModule_ProvideNotificationManagerFactory(
      IMClientModule module, Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideInstance(module, contextProvider);
  }

  public static NotificationManager provideInstance(
      IMClientModule module, Provider<Application> contextProvider) {
    return proxyProvideNotificationManager(module, contextProvider.get());
  }

  public static IMClientModule_ProvideNotificationManagerFactory create(
      IMClientModule module, Provider<Application> contextProvider) {
    return new IMClientModule_ProvideNotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManager proxyProvideNotificationManager(
      IMClientModule instance, Application context) {
    // Throws NullPointerException with this message if the module returns null, so no push code in
    // this package receives a null manager from this path.
    return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
