/*
 * Carries a single reply string, compared and copied by value as a data class.
 */
package chat.rocket.core.internal.model

data class AutoReplyContentPayload(
    val reply: String
)
