/*
 * Deletes one stored message by id, running the repository call through retryDB with this
 * function's name as its label.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.util.retryDB

suspend fun removeMessageFromDatabase(messagesRepository: MessagesRepository, msgId: String) {
    retryDB("removeMessageFromDatabase"){ messagesRepository.removeById(msgId) }
}
