/*
 * Hands a received message to the listener, and does nothing when no listener is set.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.core.model.Message
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener

fun notifyMessageReceived(listener: ReceiveMessageListener?, msg: Message) {
    listener?.onMessageReceive(msg)
}
