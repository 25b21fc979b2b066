package chat.rocket.core.internal.model

/**
 * Server Time.
 */

data class ServerTime(
    val time: Long
)
