package chat.rocket.common.model

/**
 * Matching is exact and case-sensitive; any other value becomes Unknown keeping the raw text.
 */
fun userStatusOf(status: String): UserStatus {
    return when (status) {
        "offline" -> UserStatus.Offline()
        "online" -> UserStatus.Online()
        "away" -> UserStatus.Away()
        "busy" -> UserStatus.Busy()
        else -> UserStatus.Unknown(status)
    }
}

interface BaseUser {
    var name: String?
    var avatarOrigin: String?

    val type: String?
    val username: String?
}

const val TYPE_USER = "user"
const val TYPE_SUPPORT = "support"

/** The user's type; without one, the username tells it ("_b_" a shop's support account, "_c_" a customer), as IMClient reads it. */
val BaseUser.userType: String?
    get() = type ?: when {
        username?.contains("_b_") == true -> TYPE_SUPPORT
        username?.contains("_c_") == true -> TYPE_USER
        else -> null
    }
