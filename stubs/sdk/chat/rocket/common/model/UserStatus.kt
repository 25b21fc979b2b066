// Stand-in for the chat SDK (chat.rocket.common.model): a user's presence, written on the wire as the
// words that userStatusOf (BaseUser.kt) reads back.
package chat.rocket.common.model

sealed class UserStatus(private val word: String) {
    class Online : UserStatus("online")
    class Away : UserStatus("away")
    class Busy : UserStatus("busy")
    class Offline : UserStatus("offline")
    class Unknown(word: String) : UserStatus(word)

    override fun toString() = word
    override fun equals(other: Any?) = other is UserStatus && other.word == word
    override fun hashCode() = word.hashCode()
}
