/*
 * Reports a room as read to the server and, when the returned status has type 1, notifies the
 * kicked listener and deletes the room locally.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.android.util.retryIO
import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.rest.markAsRead
import timber.log.Timber

internal suspend fun ChatManager.markRoomAsRead(roomId: String, isEnter: Boolean) {
    try {
        retryIO("markAsRead($roomId)") {
            val status = client.markAsRead(roomId, isEnter)
            if (status != null && status.type == 1) {
                kickedListener?.onKickedOut(status.remark)
                dbManager.removeRoom(roomId)
            }
        }
    } catch (ex: RocketChatException) {
        // A RocketChatException that escapes retryIO is only logged.
        Timber.e(ex)
    }
}
