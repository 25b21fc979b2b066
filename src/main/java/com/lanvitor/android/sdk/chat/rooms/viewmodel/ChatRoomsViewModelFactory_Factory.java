/*
 * Dagger Factory for ChatRoomsViewModelFactory, holding providers for the connection manager, the
 * room fetch interactor and the room repository. create wraps the providers without resolving
 * them. get resolves all three and constructs a fresh ChatRoomsViewModelFactory on every call, and
 * newChatRoomsViewModelFactory builds one from values the caller already has.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel;

import chat.rocket.android.chatrooms.domain.FetchChatRoomsInteractor;
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRoomsViewModelFactory_Factory implements Factory<ChatRoomsViewModelFactory> {
  /**
   * Providers are kept unresolved so that each get can ask them for current instances.
   */
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<FetchChatRoomsInteractor> interactorProvider;

  private final Provider<ChatRoomsRepository> repositoryProvider;

  public ChatRoomsViewModelFactory_Factory(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FetchChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChatRoomsViewModelFactory get() {
    // There is no caching: two get calls yield two distinct factories, though the providers may
    // hand both of them the same dependencies.
    return provideInstance(connectionManagerProvider, interactorProvider, repositoryProvider);
  }

  public static ChatRoomsViewModelFactory provideInstance(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FetchChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    // Arguments are resolved in order: connection manager, then interactor, then repository.
    return new ChatRoomsViewModelFactory(
        connectionManagerProvider.get(), interactorProvider.get(), repositoryProvider.get());
  }

  public static ChatRoomsViewModelFactory_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<FetchChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    return new ChatRoomsViewModelFactory_Factory(
        connectionManagerProvider, interactorProvider, repositoryProvider);
  }

  /**
   * Static path for callers that bypass the providers entirely.
   */
  public static ChatRoomsViewModelFactory newChatRoomsViewModelFactory(
      ConnectionManager connectionManager,
      FetchChatRoomsInteractor interactor,
      ChatRoomsRepository repository) {
    return new ChatRoomsViewModelFactory(connectionManager, interactor, repository);
  }
}
