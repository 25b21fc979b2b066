// Stand-in for the chat SDK (chat.rocket.common.model): the room types, written on the wire as the
// one-letter codes that roomTypeOf (BaseRoom.kt) reads back.
package chat.rocket.common.model

sealed class RoomType(private val code: String) {
    class Channel : RoomType("c")
    class PrivateGroup : RoomType("p")
    class DirectMessage : RoomType("d")
    class LiveChat : RoomType("l")
    class Group : RoomType("g")
    class Support : RoomType("s")
    class Custom(code: String) : RoomType(code)

    /** The REST method of this type, e.g. "channels.create" for a channel, "im.history" for a direct message. */
    fun getRestApiMethodNameByRoomType(method: String): String = when (this) {
        is Channel -> "channels.$method"
        is PrivateGroup, is Group -> "groups.$method"
        is DirectMessage -> "im.$method"
        else -> "rooms.$method"
    }

    override fun toString() = code
    override fun equals(other: Any?) = other is RoomType && other.code == code
    override fun hashCode() = code.hashCode()
}
