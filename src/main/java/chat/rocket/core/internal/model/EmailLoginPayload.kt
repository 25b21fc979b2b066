/*
 * Holds a user and a password, and code defaults to null when it is not supplied.
 */
package chat.rocket.core.internal.model

data class EmailLoginPayload(
    val user: String,
    val password: String,
    val code: String? = null
)
