/*
 * Wraps a single room id string, compared by value as a data class.
 */
package chat.rocket.core.internal.model

data class ChatRoomUnreadPayload(
    val roomId: String
)
