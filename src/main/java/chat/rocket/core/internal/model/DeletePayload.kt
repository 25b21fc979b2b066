/*
 * Names a room and a message, and asUser defaults to false when it is left out.
 */
package chat.rocket.core.internal.model

data class DeletePayload(
    val roomId: String,
    val msgId: String,
    val asUser: Boolean = false
)
