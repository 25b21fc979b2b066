/*
 * Holds whether an automatic reply is enabled and its text.
 */
package chat.rocket.core.model

data class AutoReply(
    val autoReply: Boolean,
    val reply: String
)
