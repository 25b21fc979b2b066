/*
 * Wraps one readAck flag, which may be null.
 */
package chat.rocket.common.model

data class MessageReadStatus(
    val readAck: Boolean?,
)
