/*
 * Storage contracts for messages and users that the data layer implements. Every member suspends
 * except getUserFromMemory, so callers need a coroutine for the rest. Message reads are paged by
 * count, either from the newest or from before a timestamp, and a per-room sync time records how
 * far history was fetched.
 */
package chat.rocket.android.server.domain

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.User
import chat.rocket.core.model.Message

/** The messages kept on the device. */
interface MessagesRepository {
    /** The room's count newest messages, newest first. */
    suspend fun getRecentMessages(roomId: String, count: Long): List<Message>

    /** The room's count newest messages before the time, newest first. */
    suspend fun getBeforeMessages(roomId: String, timestamp: Long, count: Long): List<Message>

    suspend fun save(message: Message)

    suspend fun saveAll(messages: List<Message>)

    suspend fun removeById(id: String)

    /** Up to when the room's history was fetched. */
    suspend fun getLastSyncDate(roomId: String): Long?

    suspend fun saveLastSyncDate(roomId: String, timestamp: Long)

    /** The user read the message (a read receipt came). */
    suspend fun updateMessageReadUsers(messageId: String, userId: String?)

    /** Who read the message, as far as receipts came. */
    suspend fun getUserMessageRead(messageId: String): List<String>
}

/** The users the chat knows. */
interface UsersRepository {
    suspend fun getUser(id: String): User?
    suspend fun insertOrReplace(user: User)
    suspend fun insertIfMiss(user: User)
    suspend fun clear()
    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun getUserFromMemory(id: String): User?
    suspend fun getRoomMember(roomId: String, roomType: RoomType): List<User>?
}
