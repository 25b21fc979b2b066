/*
 * Adapts user records that carry their id under either id or _id, implementing BaseUser. mapToUser
 * turns a record into a User, collapsing the two id fields into the single resolved userId.
 */
package com.lanvitor.android.sdk.chat.model

import chat.rocket.common.model.BaseUser
import chat.rocket.common.model.Email
import chat.rocket.common.model.User
import chat.rocket.common.model.UserStatus

data class UserWrapper(val id: String?, val _id: String?, override val username: String? = null,
                       override var name: String? = null,
                       override var avatarOrigin: String?,
                       override var type: String? = null,
                       val status: UserStatus? = null,
                       val utcOffset: Float? = null,
                       val emails: List<Email>? = null,
                       val roles: List<String>? = null) : BaseUser {

    val userId: String
        get() {
            // id takes precedence over _id. For example, id=null and _id="a1" gives "a1", and if
            // both are null the result is "" rather than null.
            return id ?: _id ?: ""
        }
}

fun UserWrapper.mapToUser(): User {
    // The id is resolved through userId when mapToUser is called; every other field is copied
    // across as it stands.
    return User(id = this.userId,
            username = username,
            name = name, avatarOrigin = avatarOrigin, type = type,
            status = status, utcOffset = utcOffset, emails = emails, roles = roles)
}
