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
