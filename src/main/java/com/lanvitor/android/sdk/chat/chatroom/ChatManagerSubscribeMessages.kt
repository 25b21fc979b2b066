/*
 * Reads messagesChannel until it closes: a message whose id is already in memoryMessageList is
 * only logged, while a new one is stored, prepended and handed to the listener via launchUI.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.extensions.launchUI
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import timber.log.Timber

private suspend fun ChatManager.subscribeMessages(listener: ReceiveMessageListener) {
    for (message in messagesChannel) {
        Timber.d("New message for room ${message.roomId}")
        // indexOfFirst gives -1 when no id matches, so any index above -1 means the message is
        // already held.
        val index = memoryMessageList.indexOfFirst { it.id == message.id }
        if (index > -1) {
            Timber.d("Updating message at $index")
        } else {
            Timber.d("Adding new message")
            // The same synced copy is saved, prepended and passed to the listener.
            val pendingMessage = message.copy(synced = true)
            messagesRepository.save(pendingMessage)
            prependMessages(listOf(pendingMessage))

            launchUI(strategy) {
                notifyMessageReceived(listener, pendingMessage)
            }
        }
    }
}
