/*
 * Dagger singleton component that builds the IMClient dependency graph from IMClientModule. Its
 * Builder takes runtime values such as the application and error interceptors. Host, app name and
 * app version are all Strings, so @Named qualifiers tell them apart.
 */
package com.lanvitor.android.sdk.chat.dagger.component

import android.app.Application

import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.SocketErrorInterceptor

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(IMClientModule::class))
interface IMClientComponent {
    fun inject(sdk: IMClient)
    @Component.Builder
    interface Builder {
        @BindsInstance fun application(application: Application): Builder
        @BindsInstance fun serverHost(@Named("host") serverHost: String): Builder
        @BindsInstance fun appName(@Named("appName") appName: String): Builder
        @BindsInstance fun appVersion(@Named("appVersion") appVersion: String): Builder
        @BindsInstance fun socketErrorInterceptor(errorInterceptor: SocketErrorInterceptor): Builder
        @BindsInstance fun httpErrorInterceptor(errorInterceptor: HttpErrorInterceptor): Builder
        // Dagger's generated builder throws if a required bound instance was not set before build.
        fun build(): IMClientComponent
    }
}
