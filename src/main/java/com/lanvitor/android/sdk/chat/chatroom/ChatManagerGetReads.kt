/*
 * Asks the server which of a room's messages have been read, records those reads in the local
 * message table, clears them on the server, then notifies the read listener on the main thread.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.getReadMessages
import chat.rocket.core.internal.rest.removeReadMessages
import chat.rocket.core.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

internal suspend fun ChatManager.getReads(messages: List<Message>, roomId: String) {
    try {
        if (messages.isNotEmpty()) {
            // The first message's timestamp becomes an ISO-8601 instant string used as the query
            // bound, and count is the list size.
            val oldestTs = Instant.ofEpochMilli(messages.first().timestamp).toString()
            val messageReads = client.getReadMessages(
                roomId = roomId,
                lastTimestamp = oldestTs,
                count = messages.size.toLong()
            )

            if (messageReads != null && messageReads.isNotEmpty()) {
                dbManager.messageDao().markMessagesAsRead(messageReads)
                client.removeReadMessages(roomId, messageReads)

                withContext(Dispatchers.Main) {
                    messageReadListener?.onSuccess(messageReads, true)
                }
            }
        }
    } catch (ex: RocketChatException) {
        // errors are silently ignored
    }
}
