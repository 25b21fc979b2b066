/*
 * Keeps IMClient.sIsAppEnterForeground in step with the ON_START and ON_STOP events. On each
 * start, when the IM user is logged in, it asks a connection manager for the current server to
 * connect.
 */
package com.lanvitor.android.sdk.chat

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import com.lanvitor.android.sdk.chat.server.GetServerInteractor
import javax.inject.Inject

/**
 * Follows the app to the foreground and back: in the foreground messages show in the app, in the background
 * as notifications (IMClient.showNotification); back in the foreground the connection is made again if it
 * dropped meanwhile.
 */
class AppLifecycleObserver @Inject constructor(
    private val serverInteractor: GetServerInteractor,
    private val factory: ConnectionManagerFactory
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        IMClient.sIsAppEnterForeground = true
        if (IMClient.getInstance().isIMLogin) {
            // The manager is taken from the factory for whatever server serverInteractor returns
            // at that moment, so a changed server is used on the next start.
            factory.create(serverInteractor.get()).connect()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        IMClient.sIsAppEnterForeground = false
    }
}
