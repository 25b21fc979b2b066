/*
 * Lets a lifecycle owner drive chat manager cleanup through annotated lifecycle callbacks.
 */
package com.lanvitor.android.sdk.chat.chatroom

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import chat.rocket.android.util.retryDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * On destroy, stops the subscription and resets the current room's unread count.
 */
internal class ChatManagerLifecycleObserver(val manager: ChatManager) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        manager.disposable?.dispose()
        // GlobalScope on the IO dispatcher lets the database write outlive the destroyed owner,
        // and nothing is written when roomId is null.
        GlobalScope.launch(Dispatchers.IO) {
            manager.roomId?.let { roomId ->
                retryDB {
                    manager.dbManager.chatRoomDao().updateRoomUnread(roomId, 0L)
                }
            }
        }
    }
}
