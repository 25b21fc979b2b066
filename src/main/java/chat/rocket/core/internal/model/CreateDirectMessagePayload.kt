/*
 * Wraps one imCode string, with value equality and copy from the data class.
 */
package chat.rocket.core.internal.model

data class CreateDirectMessagePayload(
    val imCode: String
)
