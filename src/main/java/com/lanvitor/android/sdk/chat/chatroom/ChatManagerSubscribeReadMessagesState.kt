/*
 * Reads messageReadChannel for one room, collects ids of receipts acknowledged as read, marks them
 * read in the local database, removes them on the server, then reports them to messageReadListener
 * on the main dispatcher.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.removeReadMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

private suspend fun ChatManager.subscribeReadMessagesState(roomId: String) {

    for (receipts in messageReadChannel) {
        Timber.d("message read ： size = ${receipts.size},  ${receipts.toString()}")
        try {
            val readMessages = mutableListOf<String>()
            receipts.forEach {
                // Comparing with true leaves out receipts whose readAck is false or null.
                if (it.readAck == true) {
                    readMessages.add(it.msgId)
                }
            }
            // An empty batch skips the database, server and listener calls.
            if (readMessages.isNotEmpty()) {
                dbManager.messageDao().markMessagesAsRead(readMessages)
                // If this throws RocketChatException, the local mark stays, the listener is
                // skipped and the loop moves to the next batch.
                client.removeReadMessages(roomId, readMessages)
                withContext(Dispatchers.Main) {
                    messageReadListener?.onSuccess(readMessages, true)
                }
            }

        } catch (exception: RocketChatException) {

        }
    }
}
