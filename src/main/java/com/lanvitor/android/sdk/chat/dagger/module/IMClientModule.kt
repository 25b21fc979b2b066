/*
 * Dagger module that supplies the singletons behind the chat client: preferences-backed token and
 * local repositories, a logging OkHttp client, a Moshi instance with Rocket.Chat adapters, and
 * database-backed message and user repositories. Both the database manager and the connection
 * manager are created for the same "host" string from the component builder. The RocketChatClient
 * comes from that connection manager, and the users repository is built from it. Every provider is
 * @Singleton, so each type exists once per component.
 */
package com.lanvitor.android.sdk.chat.dagger.module

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences

import chat.rocket.android.authentication.infraestructure.SharedPreferencesTokenRepository
import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.db.DatabaseManagerFactory
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.infrastructure.SharedPreferencesLocalRepository
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.ConnectionManager
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.server.infraestructure.DatabaseMessageMapper
import chat.rocket.android.server.infraestructure.DatabaseMessagesRepository
import chat.rocket.android.util.AppJsonAdapterFactory
import chat.rocket.android.util.HttpLoggingInterceptor
import chat.rocket.android.util.TimberLogger
import chat.rocket.common.internal.FallbackSealedClassJsonAdapter
import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.TimestampAdapter
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.common.util.NoOpLogger
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.AttachmentAdapterFactory
import chat.rocket.core.internal.ReactionsAdapter

import com.lanvitor.android.sdk.chat.push.GroupedPush
import com.lanvitor.android.sdk.chat.push.PushManager
import com.lanvitor.android.sdk.chat.server.GetServerInteractor
import com.lanvitor.android.sdk.chat.server.UserServerInteractor
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import timber.log.Timber

@Module
class IMClientModule() {
    @Singleton
    @Provides
    fun provideContext(application: Application): Context {
        // The Context binding is the Application itself, so injected Context values are
        // application-scoped.
        return application
    }

    @Singleton
    @Provides
    fun provideTokenRepository(prefs: SharedPreferences, moshi: Moshi): TokenRepository {
        // Tokens are serialized with the shared Moshi and stored in the same preferences file as
        // the local repository.
        return SharedPreferencesTokenRepository(prefs, moshi)
    }

    @Singleton
    @Provides
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor =
            HttpLoggingInterceptor { message -> Timber.d(message) }
        // BODY level sends full request and response bodies to Timber debug output.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        return httpLoggingInterceptor
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(logger: HttpLoggingInterceptor): OkHttpClient {
        // Every request passes through the logging interceptor. Connect and write time out after
        // 15 seconds and reads after 20.
        return OkHttpClient.Builder()
            .addInterceptor(logger)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @Singleton
    @Provides
    fun providePlatformLogger(): PlatformLogger {
        return TimberLogger
    }

    @Singleton
    @Provides
    fun provideSharedPreferences(context: Application): SharedPreferences {
        // Private preferences file shared by the token and local repositories.
        return context.getSharedPreferences("rocket.chat", Context.MODE_PRIVATE)
    }

    @Singleton
    @Provides
    fun provideLocalRepository(prefs: SharedPreferences, moshi: Moshi): LocalRepository {
        return SharedPreferencesLocalRepository(prefs, moshi)
    }

    @Singleton
    @Provides
    fun provideMoshi(logger: PlatformLogger, currentServerInteractor: GetServerInteractor): Moshi {
        currentServerInteractor.get()
        // The timestamp adapter is registered for both boxed and primitive Long fields marked
        // @ISO8601Date, so either kind of field is converted with CalendarISO8601Converter.
        return Moshi.Builder()
            .add(FallbackSealedClassJsonAdapter.ADAPTER_FACTORY)
            .add(AppJsonAdapterFactory.INSTANCE)
            .add(
                AttachmentAdapterFactory(NoOpLogger)
            )
            .add(
                Long::class.javaObjectType,
                ISO8601Date::class.java,
                TimestampAdapter(CalendarISO8601Converter())
            )
            .add(
                java.lang.Long.TYPE,
                ISO8601Date::class.java,
                TimestampAdapter(CalendarISO8601Converter())
            )
            .add(ReactionsAdapter())
            .build()
    }

    @Singleton
    @Provides
    fun provideMessageRepository(databaseManager: DatabaseManager): MessagesRepository {
        // The mapper and the repository share one DatabaseManager, so they read and write the same
        // database.
        val mapper = DatabaseMessageMapper(databaseManager)
        return DatabaseMessagesRepository(databaseManager, mapper)
    }

    @Singleton
    @Provides
    fun provideUsersRepository(databaseManager: DatabaseManager, client: RocketChatClient): UsersRepository {
        // UsersRepository is backed by UserServerInteractor, which uses the local database and the
        // server client.
        return UserServerInteractor(databaseManager, client)
    }

    @Singleton
    @Provides
    fun provideGroupedPush(): GroupedPush {
        return GroupedPush()
    }

    @Singleton
    @Provides
    fun providePushManager(
        groupedPushes: GroupedPush,
        manager: NotificationManager,
        moshi: Moshi, context: Context
    ): PushManager {
        // Grouping state lives in the singleton GroupedPush, so every PushManager user sees the
        // same groups.
        return PushManager(groupedPushes, manager, moshi, context)
    }

    @Singleton
    @Provides
    fun provideNotificationManager(context: Application): NotificationManager {
        // The cast assumes the system returns a NotificationManager for NOTIFICATION_SERVICE.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Singleton
    @Provides
    fun provideCurrentServer(@Named("host") serverUrl: String): GetServerInteractor {
        // Wraps the "host" string bound in the component builder.
        return GetServerInteractor(serverUrl)
    }

    @Singleton
    @Provides
    fun provideDatabaseManager(
        factory: DatabaseManagerFactory,
        @Named("host") currentServer: String
    ): DatabaseManager {
        // The database is created for the builder's host, giving one database per component.
        return factory.create(currentServer)
    }

    @Singleton
    @Provides
    fun provideConnectionManager(
        factory: ConnectionManagerFactory,
        @Named("host") currentServer: String
    ): ConnectionManager {
        // Keyed on the same host as the database manager.
        return factory.create(currentServer)
    }

    @Singleton
    @Provides
    fun provideRocketChatClient(connectionManager: ConnectionManager): RocketChatClient {
        // The ConnectionManager's own client is reused rather than building a new one, so all
        // injections share it.
        return connectionManager.client
    }
}
