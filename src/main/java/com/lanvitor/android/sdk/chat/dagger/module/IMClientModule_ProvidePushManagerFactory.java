/*
 * Supplies a PushManager by passing four inputs to IMClientModule.providePushManager: a
 * GroupedPush, the NotificationManager, Moshi and a Context. The same module exposes a provide
 * method for each of those types, so one get() here can trigger several others. Moshi alone pulls
 * in the logger, the current-server interactor and the host string. All four providers are read on
 * each call, and a null PushManager is rejected.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.NotificationManager;
import android.content.Context;

import com.lanvitor.android.sdk.chat.push.GroupedPush;
import com.lanvitor.android.sdk.chat.push.PushManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvidePushManagerFactory implements Factory<PushManager> {
  private final IMClientModule module;

  /**
   * Yields the GroupedPush; IMClientModule.provideGroupedPush takes no inputs.
   */
  private final Provider<GroupedPush> groupedPushesProvider;

  /**
   * Yields the NotificationManager; the module derives it from an Application.
   */
  private final Provider<NotificationManager> managerProvider;

  /**
   * Yields the Moshi instance, which in turn depends on a logger and the current-server
   * interactor.
   */
  private final Provider<Moshi> moshiProvider;

  /**
   * Yields a Context; the module derives it from an Application.
   */
  private final Provider<Context> contextProvider;

  public IMClientModule_ProvidePushManagerFactory(
      IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.groupedPushesProvider = groupedPushesProvider;
    this.managerProvider = managerProvider;
    this.moshiProvider = moshiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushManager get() {
    return provideInstance(module, groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  public static PushManager provideInstance(
      IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
    // Java evaluates these arguments left to right, so if one provider throws, the providers after
    // it are never queried.
    return proxyProvidePushManager(module, groupedPushesProvider.get(), managerProvider.get(), moshiProvider.get(), contextProvider.get());
  }

  public static IMClientModule_ProvidePushManagerFactory create(
      IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
    return new IMClientModule_ProvidePushManagerFactory(module, groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  public static PushManager proxyProvidePushManager(
      IMClientModule instance, GroupedPush groupedPushes, NotificationManager manager, Moshi moshi, Context context) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.providePushManager(groupedPushes, manager, moshi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
