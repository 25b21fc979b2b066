/*
 * Copies thirteen dependencies into the fields of an IMClient, using Dagger's MembersInjector
 * contract. The instance form keeps one Provider per field, and injectMembers pulls a value from
 * each provider and assigns it. The public static inject methods do the assignments themselves, so
 * callers that already hold a value can use them directly. DaggerIMClientComponent does this: it
 * calls them with its own cached objects and raw builder values instead of going through
 * injectMembers. The static methods write straight into IMClient's fields, so those fields must
 * stay visible to this package.
 */
package com.lanvitor.android.sdk.chat;

import android.app.Application;

import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository;
import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.lanvitor.android.sdk.chat.push.PushManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class IMClient_MembersInjector implements MembersInjector<IMClient> {
    // Each provider below is read only in injectMembers, once per call, and it is never replaced
    // after construction.
    private final Provider<RocketChatClient> clientProvider;

    private final Provider<MessagesRepository> messagesRepositoryProvider;

    private final Provider<DatabaseManager> dbManagerProvider;

    private final Provider<ConnectionManager> connectionManagerProvider;

    private final Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    private final Provider<Application> mApplicationProvider;

    private final Provider<TokenRepository> mTokenRepositoryProvider;

    private final Provider<LocalRepository> mLocalRepositoryProvider;

    private final Provider<PushManager> mPushManagerProvider;

    // mAppNameProvider and mChatHostProvider share the type Provider<String>, so only their
    // position in the constructor and create argument lists tells them apart; swapping the two
    // arguments still compiles and puts the host into mAppName.
    private final Provider<String> mAppNameProvider;

    private final Provider<String> mChatHostProvider;

    private final Provider<UsersRepository> mUsersRepositoryProvider;

    private final Provider<ChatRoomsRepository> mRoomRepositoryProvider;

    // Stores the providers without null checks, so a null provider surfaces only later, as a
    // NullPointerException inside injectMembers.
    public IMClient_MembersInjector(Provider<RocketChatClient> clientProvider, Provider<MessagesRepository> messagesRepositoryProvider, Provider<DatabaseManager> dbManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AppLifecycleObserver> appLifecycleObserverProvider, Provider<Application> mApplicationProvider, Provider<TokenRepository> mTokenRepositoryProvider, Provider<LocalRepository> mLocalRepositoryProvider, Provider<PushManager> mPushManagerProvider, Provider<String> mAppNameProvider, Provider<String> mChatHostProvider, Provider<UsersRepository> mUsersRepositoryProvider, Provider<ChatRoomsRepository> mRoomRepositoryProvider) {
        this.clientProvider = clientProvider;
        this.messagesRepositoryProvider = messagesRepositoryProvider;
        this.dbManagerProvider = dbManagerProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.appLifecycleObserverProvider = appLifecycleObserverProvider;
        this.mApplicationProvider = mApplicationProvider;
        this.mTokenRepositoryProvider = mTokenRepositoryProvider;
        this.mLocalRepositoryProvider = mLocalRepositoryProvider;
        this.mPushManagerProvider = mPushManagerProvider;
        this.mAppNameProvider = mAppNameProvider;
        this.mChatHostProvider = mChatHostProvider;
        this.mUsersRepositoryProvider = mUsersRepositoryProvider;
        this.mRoomRepositoryProvider = mRoomRepositoryProvider;
    }

    // Static factory with the same argument order as the constructor; it returns the
    // MembersInjector interface type.
    public static MembersInjector<IMClient> create(Provider<RocketChatClient> clientProvider, Provider<MessagesRepository> messagesRepositoryProvider, Provider<DatabaseManager> dbManagerProvider, Provider<ConnectionManager> connectionManagerProvider, Provider<AppLifecycleObserver> appLifecycleObserverProvider, Provider<Application> mApplicationProvider, Provider<TokenRepository> mTokenRepositoryProvider, Provider<LocalRepository> mLocalRepositoryProvider, Provider<PushManager> mPushManagerProvider, Provider<String> mAppNameProvider, Provider<String> mChatHostProvider, Provider<UsersRepository> mUsersRepositoryProvider, Provider<ChatRoomsRepository> mRoomRepositoryProvider) {
        return new IMClient_MembersInjector(clientProvider, messagesRepositoryProvider, dbManagerProvider, connectionManagerProvider, appLifecycleObserverProvider, mApplicationProvider, mTokenRepositoryProvider, mLocalRepositoryProvider, mPushManagerProvider, mAppNameProvider, mChatHostProvider, mUsersRepositoryProvider, mRoomRepositoryProvider);
    }

    // Calls get() on every provider on each call, in the fixed order below. Whether two injections
    // share objects depends only on the providers passed in: a DoubleCheck provider gives back the
    // same object each time. If a get() throws, the fields already assigned keep their new values
    // and the rest keep their old ones.
    @Override
    public void injectMembers(IMClient instance) {
        injectClient(instance, clientProvider.get());
        injectMessagesRepository(instance, messagesRepositoryProvider.get());
        injectDbManager(instance, dbManagerProvider.get());
        injectConnectionManager(instance, connectionManagerProvider.get());
        injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
        injectMApplication(instance, mApplicationProvider.get());
        injectMTokenRepository(instance, mTokenRepositoryProvider.get());
        injectMLocalRepository(instance, mLocalRepositoryProvider.get());
        injectMPushManager(instance, mPushManagerProvider.get());
        injectMAppName(instance, mAppNameProvider.get());
        injectMChatHost(instance, mChatHostProvider.get());
        injectMUsersRepository(instance, mUsersRepositoryProvider.get());
        injectMRoomRepository(instance, mRoomRepositoryProvider.get());
    }

    /**
     * Injects {@link IMClient#client}
     */
    public static void injectClient(IMClient instance, RocketChatClient client) {
        instance.client = client;
    }

    /**
     * Injects {@link IMClient#messagesRepository}
     */
    public static void injectMessagesRepository(IMClient instance,
                                                MessagesRepository messagesRepository) {
        instance.messagesRepository = messagesRepository;
    }

    /**
     * Injects {@link IMClient#dbManager}
     */
    public static void injectDbManager(IMClient instance, DatabaseManager dbManager) {
        instance.dbManager = dbManager;
    }

    /**
     * Injects {@link IMClient#connectionManager}
     */
    public static void injectConnectionManager(IMClient instance,
                                               ConnectionManager connectionManager) {
        instance.connectionManager = connectionManager;
    }

    /**
     * Injects {@link IMClient#appLifecycleObserver}
     */
    public static void injectAppLifecycleObserver(IMClient instance,
                                                  AppLifecycleObserver appLifecycleObserver) {
        instance.appLifecycleObserver = appLifecycleObserver;
    }

    /**
     * Injects {@link IMClient#mApplication}
     */
    public static void injectMApplication(IMClient instance, Application mApplication) {
        instance.mApplication = mApplication;
    }

    /**
     * Injects {@link IMClient#mTokenRepository}
     */
    public static void injectMTokenRepository(IMClient instance,
                                              TokenRepository mTokenRepository) {
        instance.mTokenRepository = mTokenRepository;
    }

    /**
     * Injects {@link IMClient#mLocalRepository}
     */
    public static void injectMLocalRepository(IMClient instance,
                                              LocalRepository mLocalRepository) {
        instance.mLocalRepository = mLocalRepository;
    }

    /**
     * Injects {@link IMClient#mPushManager}
     */
    public static void injectMPushManager(IMClient instance, PushManager mPushManager) {
        instance.mPushManager = mPushManager;
    }

    /**
     * Injects {@link IMClient#mAppName}
     */
    public static void injectMAppName(IMClient instance, String mAppName) {
        // DaggerIMClientComponent passes the builder's appName string here directly rather than
        // through a provider.
        instance.mAppName = mAppName;
    }

    /**
     * Injects {@link IMClient#mChatHost}
     */
    public static void injectMChatHost(IMClient instance, String mChatHost) {
        // Receives the same serverHost string that DaggerIMClientComponent also feeds to its
        // connection manager and database manager, so the stored host matches the one they were
        // built with.
        instance.mChatHost = mChatHost;
    }

    /**
     * Injects {@link IMClient#mUsersRepository}
     */
    public static void injectMUsersRepository(IMClient instance,
                                              UsersRepository mUsersRepository) {
        instance.mUsersRepository = mUsersRepository;
    }

    /**
     * Injects {@link IMClient#mRoomRepository}
     */
    public static void injectMRoomRepository(IMClient instance,
                                             ChatRoomsRepository mRoomRepository) {
        // DaggerIMClientComponent passes a ChatRoomsRepository built fresh for each injection, so
        // this field is never shared between IMClient instances.
        instance.mRoomRepository = mRoomRepository;
    }
}
