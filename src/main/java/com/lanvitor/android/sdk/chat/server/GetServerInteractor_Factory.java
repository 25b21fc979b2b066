/*
 * Dagger Factory creating GetServerInteractor from a provided url String. get resolves the
 * provider on every call and builds a new interactor, while newGetServerInteractor takes the url
 * directly.
 */
package com.lanvitor.android.sdk.chat.server;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetServerInteractor_Factory implements Factory<GetServerInteractor> {
  private final Provider<String> urlProvider;

  public GetServerInteractor_Factory(Provider<String> urlProvider) {
    this.urlProvider = urlProvider;
  }

  @Override
  public GetServerInteractor get() {
    return provideInstance(urlProvider);
  }

  public static GetServerInteractor provideInstance(Provider<String> urlProvider) {
    // The url is read at each call, not when the factory is created.
    return new GetServerInteractor(urlProvider.get());
  }

  public static GetServerInteractor_Factory create(Provider<String> urlProvider) {
    return new GetServerInteractor_Factory(urlProvider);
  }

  public static GetServerInteractor newGetServerInteractor(String url) {
    return new GetServerInteractor(url);
  }
}
