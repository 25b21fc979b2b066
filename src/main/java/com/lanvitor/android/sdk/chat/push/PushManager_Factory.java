/*
 * Dagger Factory that builds PushManager from four providers: grouped pushes, the
 * NotificationManager, a Moshi instance and a Context. create only stores the providers, and
 * nothing is resolved until get, which asks each provider once and passes the results to the
 * constructor. newPushManager skips providers for callers that already hold the four objects.
 */
package com.lanvitor.android.sdk.chat.push;

import android.app.NotificationManager;
import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushManager_Factory implements Factory<PushManager> {
  private final Provider<GroupedPush> groupedPushesProvider;

  private final Provider<NotificationManager> managerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Context> contextProvider;

  public PushManager_Factory(Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    this.groupedPushesProvider = groupedPushesProvider;
    this.managerProvider = managerProvider;
    this.moshiProvider = moshiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushManager get() {
    // Each call builds a new PushManager, and no instance is cached here.
    return provideInstance(groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  public static PushManager provideInstance(Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    // Providers are resolved left to right, in constructor argument order.
    return new PushManager(groupedPushesProvider.get(), managerProvider.get(), moshiProvider.get(), contextProvider.get());
  }

  public static PushManager_Factory create(Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    return new PushManager_Factory(groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  /**
   * Builds directly from ready values without touching any provider.
   */
  public static PushManager newPushManager(GroupedPush groupedPushes, NotificationManager manager,
      Moshi moshi, Context context) {
    return new PushManager(groupedPushes, manager, moshi, context);
  }
}
