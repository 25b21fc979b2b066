/*
 * Supplies a GroupedPush from IMClientModule.provideGroupedPush, which takes no arguments, so this
 * factory holds only the module.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import com.lanvitor.android.sdk.chat.push.GroupedPush;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IMClientModule_ProvideGroupedPushFactory implements Factory<GroupedPush> {
  private final IMClientModule module;

  public IMClientModule_ProvideGroupedPushFactory(IMClientModule module) {
    this.module = module;
  }

  @Override
  public GroupedPush get() {
    return provideInstance(module);
  }

  public static GroupedPush provideInstance(IMClientModule module) {
    // With no providers to read, the module goes straight to the proxy. Each call still asks the
    // module again, so whether consumers share one GroupedPush depends on the module method.
    return proxyProvideGroupedPush(module);
  }

  public static IMClientModule_ProvideGroupedPushFactory create(IMClientModule module) {
    return new IMClientModule_ProvideGroupedPushFactory(module);
  }

  public static GroupedPush proxyProvideGroupedPush(IMClientModule instance) {
    return Preconditions.checkNotNull(instance.provideGroupedPush(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
