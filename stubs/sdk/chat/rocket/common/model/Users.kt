// Stand-in for the chat SDK (chat.rocket.common.model): the user models (their JSON adapters are the
// Kotshi adapters beside them) and the login token.
package chat.rocket.common.model

import java.io.Serializable

data class User(
    val id: String,
    override val username: String?,
    override var name: String?,
    override var avatarOrigin: String?,
    override val type: String?,
    val status: UserStatus?,
    val utcOffset: Float?,
    val emails: List<Email>?,
    val roles: List<String>?,
    val phone: String? = null,
    val nickname: String? = null
) : BaseUser, Serializable

data class SimpleUser(
    val id: String?,
    override val username: String?,
    override var name: String? = null,
    override var avatarOrigin: String? = null,
    override val type: String? = null
) : BaseUser, Serializable {
    /** The user that the message names (a sender carries no status, e-mails or roles). */
    fun asUser() = User(id ?: "", username, name, avatarOrigin, type, null, null, null, null)
}

data class Email(val address: String, val verified: Boolean) : Serializable

/** The credentials the client sends with each call (X-User-Id, X-Auth-Token). */
data class Token(val userId: String, val authToken: String)
