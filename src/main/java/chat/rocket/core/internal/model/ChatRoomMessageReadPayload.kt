/*
 * Pairs one room id with the list of message ids that belong to it.
 */
package chat.rocket.core.internal.model

data class ChatRoomMessageReadPayload(
    val roomId: String,
    val msgIds: List<String>
)
