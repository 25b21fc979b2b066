package com.lanvitor.android.sdk.chat;

import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import com.lanvitor.android.sdk.chat.server.GetServerInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLifecycleObserver_Factory implements Factory<AppLifecycleObserver> {
  private final Provider<GetServerInteractor> serverInteractorProvider;

  private final Provider<ConnectionManagerFactory> factoryProvider;

  public AppLifecycleObserver_Factory(
      Provider<GetServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AppLifecycleObserver get() {
    return provideInstance(serverInteractorProvider, factoryProvider);
  }

  public static AppLifecycleObserver provideInstance(
      Provider<GetServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    return new AppLifecycleObserver(serverInteractorProvider.get(), factoryProvider.get());
  }

  public static AppLifecycleObserver_Factory create(
      Provider<GetServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    return new AppLifecycleObserver_Factory(serverInteractorProvider, factoryProvider);
  }

  public static AppLifecycleObserver newAppLifecycleObserver(
      GetServerInteractor serverInteractor, ConnectionManagerFactory factory) {
    return new AppLifecycleObserver(serverInteractor, factory);
  }
}
