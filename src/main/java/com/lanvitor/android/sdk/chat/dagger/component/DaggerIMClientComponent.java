/*
 * Builds and holds the object graph that IMClient needs, then fills an IMClient from it. A Builder
 * collects six required values and can default the module. build() validates them and hands itself
 * to the constructor, which runs initialize once to wire every provider. inject then reads those
 * providers and writes the results into IMClient through the static methods of
 * IMClient_MembersInjector. Most providers are wrapped in DoubleCheck, so each object is created
 * lazily on its first get() and then reused for the life of this component.
 */
package com.lanvitor.android.sdk.chat.dagger.component;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository;
import chat.rocket.android.db.DatabaseManager;
import chat.rocket.android.db.DatabaseManagerFactory;
import chat.rocket.android.db.DatabaseManagerFactory_Factory;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory_Factory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory_Factory;
import chat.rocket.android.util.HttpLoggingInterceptor;
import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.PlatformLogger;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.lanvitor.android.sdk.chat.AppLifecycleObserver;
import com.lanvitor.android.sdk.chat.AppLifecycleObserver_Factory;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.IMClient_MembersInjector;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideConnectionManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideContextFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideCurrentServerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideDatabaseManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideGroupedPushFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideHttpLoggingInterceptorFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideLocalRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideMessageRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideMoshiFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideNotificationManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideOkHttpClientFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvidePlatformLoggerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvidePushManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideRocketChatClientFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideSharedPreferencesFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideTokenRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideUsersRepositoryFactory;
import com.lanvitor.android.sdk.chat.push.GroupedPush;
import com.lanvitor.android.sdk.chat.push.PushManager;
import com.lanvitor.android.sdk.chat.server.GetServerInteractor;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DaggerIMClientComponent implements IMClientComponent {
    // Every provider field is assigned exactly once, in initialize, which the constructor always
    // runs, so none is null after construction.
    private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Application> applicationProvider;

    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<PlatformLogger> providePlatformLoggerProvider;

    private Provider<String> serverHostProvider;

    private Provider<GetServerInteractor> provideCurrentServerProvider;

    private Provider<Moshi> provideMoshiProvider;

    private Provider<TokenRepository> provideTokenRepositoryProvider;

    private Provider<String> appNameProvider;

    private Provider<String> appVersionProvider;

    private Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

    private Provider<SocketErrorInterceptor> socketErrorInterceptorProvider;

    private Provider<RocketChatClientFactory> rocketChatClientFactoryProvider;

    private Provider<DatabaseManagerFactory> databaseManagerFactoryProvider;

    private Provider<ConnectionManagerFactory> connectionManagerFactoryProvider;

    private Provider<ConnectionManager> provideConnectionManagerProvider;

    private Provider<RocketChatClient> provideRocketChatClientProvider;

    private Provider<DatabaseManager> provideDatabaseManagerProvider;

    private Provider<MessagesRepository> provideMessageRepositoryProvider;

    private Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    // The raw Application is kept alongside applicationProvider because injectIMClient passes it
    // directly; both refer to the same builder value.
    private Application application;

    private Provider<LocalRepository> provideLocalRepositoryProvider;

    private Provider<GroupedPush> provideGroupedPushProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    private Provider<Context> provideContextProvider;

    private Provider<PushManager> providePushManagerProvider;

    // Raw copies of appName and serverHost are used by injectIMClient without calling a provider;
    // they hold the same strings as appNameProvider and serverHostProvider.
    private String appName;

    private String serverHost;

    private Provider<UsersRepository> provideUsersRepositoryProvider;

    // Only Builder.build reaches this constructor, after every required value has been checked.
    private DaggerIMClientComponent(Builder builder) {
        initialize(builder);
    }

    // Each call returns a fresh Builder. Two components built from separate builders hold separate
    // DoubleCheck caches, and so separate clients, databases and repositories.
    public static IMClientComponent.Builder builder() {
        return new Builder();
    }

    // The result is not cached: each call constructs a new ChatRoomsRepository. Its
    // DatabaseManager and RocketChatClient come from DoubleCheck providers, so all repositories
    // from one component share those two objects.
    private ChatRoomsRepository getChatRoomsRepository() {
        return new ChatRoomsRepository(provideDatabaseManagerProvider.get(), provideRocketChatClientProvider.get());
    }

    // Statement order matters here. Each create call receives the current value of earlier
    // provider fields, so moving a line above the assignment of a field it reads would pass null.
    // For example, the OkHttp provider needs the logging interceptor provider assigned on the line
    // before it.
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck.provider makes the first get() call the factory, and every later get()
        // return that same cached object.
        this.provideHttpLoggingInterceptorProvider = DoubleCheck.provider(IMClientModule_ProvideHttpLoggingInterceptorFactory.create(builder.iMClientModule));

        this.provideOkHttpClientProvider = DoubleCheck.provider(IMClientModule_ProvideOkHttpClientFactory.create(builder.iMClientModule, provideHttpLoggingInterceptorProvider));

        // InstanceFactory wraps the builder's value as-is. build has already rejected null, so
        // these providers never return null.
        this.applicationProvider = InstanceFactory.create(builder.application);

        this.provideSharedPreferencesProvider = DoubleCheck.provider(IMClientModule_ProvideSharedPreferencesFactory.create(builder.iMClientModule, applicationProvider));

        this.providePlatformLoggerProvider = DoubleCheck.provider(IMClientModule_ProvidePlatformLoggerFactory.create(builder.iMClientModule));

        // The server host is reused below by the current server interactor, the connection manager
        // and the database manager.
        this.serverHostProvider = InstanceFactory.create(builder.serverHost);

        this.provideCurrentServerProvider = DoubleCheck.provider(IMClientModule_ProvideCurrentServerFactory.create(builder.iMClientModule, serverHostProvider));

        this.provideMoshiProvider = DoubleCheck.provider(IMClientModule_ProvideMoshiFactory.create(builder.iMClientModule, providePlatformLoggerProvider, provideCurrentServerProvider));

        // The token repository and the local repository (set below) are given the same
        // SharedPreferences and Moshi providers, so they share those instances.
        this.provideTokenRepositoryProvider = DoubleCheck.provider(IMClientModule_ProvideTokenRepositoryFactory.create(builder.iMClientModule, provideSharedPreferencesProvider, provideMoshiProvider));

        this.appNameProvider = InstanceFactory.create(builder.appName);

        this.appVersionProvider = InstanceFactory.create(builder.appVersion);

        this.httpErrorInterceptorProvider = InstanceFactory.create(builder.httpErrorInterceptor);

        this.socketErrorInterceptorProvider = InstanceFactory.create(builder.socketErrorInterceptor);

        // The only consumer of appVersion and the two error interceptors in this graph.
        this.rocketChatClientFactoryProvider = DoubleCheck.provider(RocketChatClientFactory_Factory.create(provideOkHttpClientProvider, provideTokenRepositoryProvider, providePlatformLoggerProvider, appNameProvider, appVersionProvider, httpErrorInterceptorProvider, socketErrorInterceptorProvider));

        this.databaseManagerFactoryProvider = DoubleCheck.provider(DatabaseManagerFactory_Factory.create(applicationProvider));

        // This one factory provider feeds both the connection manager and AppLifecycleObserver, so
        // both see the same ConnectionManagerFactory instance.
        this.connectionManagerFactoryProvider = DoubleCheck.provider(ConnectionManagerFactory_Factory.create(rocketChatClientFactoryProvider, databaseManagerFactoryProvider));

        this.provideConnectionManagerProvider = DoubleCheck.provider(IMClientModule_ProvideConnectionManagerFactory.create(builder.iMClientModule, connectionManagerFactoryProvider, serverHostProvider));

        // The RocketChatClient provider takes the connection manager as its only dependency. The
        // first get() on the client therefore also builds the connection manager, its factories,
        // the OkHttp client and the token repository.
        this.provideRocketChatClientProvider = DoubleCheck.provider(IMClientModule_ProvideRocketChatClientFactory.create(builder.iMClientModule, provideConnectionManagerProvider));

        // The database manager is given the same DatabaseManagerFactory the connection manager
        // factory uses, together with the server host.
        this.provideDatabaseManagerProvider = DoubleCheck.provider(IMClientModule_ProvideDatabaseManagerFactory.create(builder.iMClientModule, databaseManagerFactoryProvider, serverHostProvider));

        this.provideMessageRepositoryProvider = DoubleCheck.provider(IMClientModule_ProvideMessageRepositoryFactory.create(builder.iMClientModule, provideDatabaseManagerProvider));

        this.appLifecycleObserverProvider = DoubleCheck.provider(AppLifecycleObserver_Factory.create(provideCurrentServerProvider, connectionManagerFactoryProvider));

        this.application = builder.application;

        this.provideLocalRepositoryProvider = DoubleCheck.provider(IMClientModule_ProvideLocalRepositoryFactory.create(builder.iMClientModule, provideSharedPreferencesProvider, provideMoshiProvider));

        this.provideGroupedPushProvider = DoubleCheck.provider(IMClientModule_ProvideGroupedPushFactory.create(builder.iMClientModule));

        this.provideNotificationManagerProvider = DoubleCheck.provider(IMClientModule_ProvideNotificationManagerFactory.create(builder.iMClientModule, applicationProvider));

        this.provideContextProvider = DoubleCheck.provider(IMClientModule_ProvideContextFactory.create(builder.iMClientModule, applicationProvider));

        // The push manager reuses the shared Moshi and draws its context and notification manager
        // from the same Application.
        this.providePushManagerProvider = DoubleCheck.provider(IMClientModule_ProvidePushManagerFactory.create(builder.iMClientModule, provideGroupedPushProvider, provideNotificationManagerProvider, provideMoshiProvider, provideContextProvider));

        this.appName = builder.appName;

        this.serverHost = builder.serverHost;

        // The users repository shares the cached database manager and client with the message and
        // room repositories.
        this.provideUsersRepositoryProvider = DoubleCheck.provider(IMClientModule_ProvideUsersRepositoryFactory.create(builder.iMClientModule, provideDatabaseManagerProvider, provideRocketChatClientProvider));
    }

    // Delegates to injectIMClient and ignores the returned instance.
    @Override
    public void inject(IMClient imClient) {
        injectIMClient(imClient);
    }

    // The first injection triggers creation of each lazily built object in the order of these
    // calls. Later injections, into the same or another IMClient, reuse those objects, except the
    // room repository, which is new each time. Application, appName and serverHost are passed
    // directly rather than through providers.
    private IMClient injectIMClient(IMClient instance) {
        IMClient_MembersInjector.injectClient(instance, provideRocketChatClientProvider.get());
        IMClient_MembersInjector.injectMessagesRepository(instance, provideMessageRepositoryProvider.get());
        IMClient_MembersInjector.injectDbManager(instance, provideDatabaseManagerProvider.get());
        IMClient_MembersInjector.injectConnectionManager(instance, provideConnectionManagerProvider.get());
        IMClient_MembersInjector.injectAppLifecycleObserver(instance, appLifecycleObserverProvider.get());
        IMClient_MembersInjector.injectMApplication(instance, application);
        IMClient_MembersInjector.injectMTokenRepository(instance, provideTokenRepositoryProvider.get());
        IMClient_MembersInjector.injectMLocalRepository(instance, provideLocalRepositoryProvider.get());
        IMClient_MembersInjector.injectMPushManager(instance, providePushManagerProvider.get());
        IMClient_MembersInjector.injectMAppName(instance, appName);
        IMClient_MembersInjector.injectMChatHost(instance, serverHost);
        IMClient_MembersInjector.injectMUsersRepository(instance, provideUsersRepositoryProvider.get());
        IMClient_MembersInjector.injectMRoomRepository(instance, getChatRoomsRepository());
        return instance;
    }

    // Mutable collector for the component's inputs. Setters reject null at once, and build rejects
    // any value left unset.
    static final class Builder implements IMClientComponent.Builder {
        /**
         * No setter assigns this field in this class, so build supplies a new IMClientModule
         * whenever it is still null.
         */
        private IMClientModule iMClientModule;

        private Application application;

        private String appName;

        private String serverHost;

        private HttpErrorInterceptor httpErrorInterceptor;

        private SocketErrorInterceptor socketErrorInterceptor;

        private String appVersion;

        private Builder() {
        }

        /**
         * Checks run in the order shown, and the first missing value throws IllegalStateException.
         * The appName, serverHost and appVersion checks all produce the same message, so the text
         * alone does not say which string is missing. Each call creates a new component.
         * initialize copies the builder's values, so changing the builder after build affects only
         * later builds.
         */
        @Override
        public IMClientComponent build() {
            if (iMClientModule == null) {
                this.iMClientModule = new IMClientModule();
            }

            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            if (appName == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }
            if (serverHost == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }
            if (httpErrorInterceptor == null) {
                throw new IllegalStateException(HttpErrorInterceptor.class.getCanonicalName() + " must be set");
            }
            if (socketErrorInterceptor == null) {
                throw new IllegalStateException(SocketErrorInterceptor.class.getCanonicalName() + " must be set");
            }
            if (appVersion == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }

            return new DaggerIMClientComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a null never reaches
         * build. A second call replaces the earlier value. Returning this allows chained calls.
         */
        @Override
        public Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public Builder appName(String appName) {
            this.appName = Preconditions.checkNotNull(appName);
            return this;
        }

        /**
         * The same string later becomes both the connection target and the IMClient's mChatHost.
         */
        @Override
        public Builder serverHost(String serverHost) {
            this.serverHost = Preconditions.checkNotNull(serverHost);
            return this;
        }

        @Override
        public Builder httpErrorInterceptor(HttpErrorInterceptor httpErrorInterceptor) {
            this.httpErrorInterceptor = Preconditions.checkNotNull(httpErrorInterceptor);
            return this;
        }

        @Override
        public Builder socketErrorInterceptor(SocketErrorInterceptor socketErrorInterceptor) {
            this.socketErrorInterceptor = Preconditions.checkNotNull(socketErrorInterceptor);
            return this;
        }

        /**
         * Needed only by RocketChatClientFactory, but build still refuses to proceed without it.
         */
        @Override
        public Builder appVersion(String appVersion) {
            this.appVersion = Preconditions.checkNotNull(appVersion);
            return this;
        }
    }
}
