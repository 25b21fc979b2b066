// Stand-in for the chat SDK (chat.rocket.core.model): the logged-in user as the server describes it and
// the answer of a login.
package chat.rocket.core.model

import chat.rocket.common.model.BaseUser
import chat.rocket.common.model.Token
import chat.rocket.common.model.User
import chat.rocket.common.model.UserStatus

data class Myself(
    val id: String,
    override val username: String?,
    override var name: String?,
    override var avatarOrigin: String?,
    override val type: String?,
    val status: UserStatus?,
    val utcOffset: Float?,
    val emails: List<Email>?,
    val roles: List<String>?,
    val autoReply: Boolean?,
    val shopCode: String?
) : BaseUser

data class Email(val address: String?, val verified: Boolean)

data class LoginResult(val userId: String, val authToken: String, val me: Myself) {
    val token: Token get() = Token(userId, authToken)
}

/** Users and rooms that match a search. */
data class SpotlightResult(val users: List<User>, val rooms: List<Room>)
