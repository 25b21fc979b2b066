/*
 * Builds a GetServerInteractor from a host string: get() reads the host provider and passes its
 * value to IMClientModule.provideCurrentServer, and a null result becomes a NullPointerException.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import com.lanvitor.android.sdk.chat.server.GetServerInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IMClientModule_ProvideCurrentServerFactory implements Factory<GetServerInteractor> {
  private final IMClientModule module;

  /**
   * Source of the host string, read once per get(), so each interactor is built from the host the
   * provider returns at that call.
   */
  private final Provider<String> hostProvider;

  public IMClientModule_ProvideCurrentServerFactory(
      IMClientModule module, Provider<String> hostProvider) {
    this.module = module;
    this.hostProvider = hostProvider;
  }

  @Override
  public GetServerInteractor get() {
    return provideInstance(module, hostProvider);
  }

  public static GetServerInteractor provideInstance(
      IMClientModule module, Provider<String> hostProvider) {
    return proxyProvideCurrentServer(module, hostProvider.get());
  }

  public static IMClientModule_ProvideCurrentServerFactory create(
      IMClientModule module, Provider<String> hostProvider) {
    return new IMClientModule_ProvideCurrentServerFactory(module, hostProvider);
  }

  public static GetServerInteractor proxyProvideCurrentServer(IMClientModule instance, String host) {
    // The message states the rule: the module method is not marked @Nullable, so a null fails here
    // at once and not later in a consumer.
    return Preconditions.checkNotNull(instance.provideCurrentServer(host), "Cannot return null from a non-@Nullable @Provides method");
  }
}
