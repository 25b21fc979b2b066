/*
 * Marks a batch of message ids as read on the server and in the local message table, then reports
 * them to the manager's read listener on the main thread. Nothing happens when the list is null or
 * empty or the room id is null.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.readMessages
import com.lanvitor.android.sdk.chat.IMClient
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MarkMessagesReadConsumer(val chatManager: ChatManager) : Consumer<List<String>> {
    override fun accept(messageIds: List<String>?) {
        if (messageIds == null || messageIds.isEmpty()) {
            return
        }

        // Adding the strategy jobs to the context makes them this coroutine's parent, so
        // cancelling them cancels it.
        GlobalScope.launch(chatManager.strategy.jobs + Dispatchers.IO) {
            val rocketChatClient = IMClient.getInstance().rocketChatClient
            try {
                val roomId = chatManager.roomId
                if (roomId != null) {
                    // Duplicates are dropped and first-seen order is kept, so [a, b, a] becomes
                    // [a, b].
                    val messageIdsUniq = messageIds.toSet().toList()

                    rocketChatClient.readMessages(roomId, messageIdsUniq)
                    // This runs only after the server call returns, so a RocketChatException skips
                    // both the local update and the listener.
                    chatManager.dbManager.messageDao().markMessagesAsRead(messageIdsUniq)
                    withContext(Dispatchers.Main) {
                        chatManager.messageReadListener?.onSuccess(messageIdsUniq, false)
                    }
                }
            } catch (ex: RocketChatException) {
                // Server errors are ignored; the messages simply stay unread.
            }
        }
    }
}
