// Stand-in for the chat SDK (chat.rocket.core.model): the rooms of the logged-in user (a room with the
// user's subscription to it) and the rooms the create calls answer with.
package chat.rocket.core.model

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser
import java.io.Serializable

/** A room as the user sees it: the room and the user's subscription to it (unread count, open, last seen). */
data class ChatRoom(
    val id: String,
    val subscriptionId: String,
    val type: RoomType,
    val name: String,
    val fullName: String?,
    val user: SimpleUser?,
    val readonly: Boolean?,
    val default: Boolean?,
    val favorite: Boolean?,
    val topic: String?,
    val announcement: String?,
    val description: String?,
    val open: Boolean,
    val alert: Boolean,
    val unread: Long,
    val userMentions: Long?,
    val groupMentions: Long?,
    val updatedAt: Long?,
    val timestamp: Long?,
    val lastSeen: Long?,
    val lastMessage: Message?,
    val broadcast: Boolean?,
    val muted: List<String>?,
    val avatar: String?,
    val accountName: String?,
    val markName: String?,
    val followId: String?,
    val extra: String?
) : Serializable

/** A room as the server creates it. */
data class Room(val id: String, val type: RoomType, val name: String?, val fullName: String?, val updatedAt: Long?)

data class DirectMessage(
    val id: String,
    val updatedAt: Long?,
    val type: RoomType?,
    val timestamp: Long,
    val usernames: List<String>
)

/** A page of a longer list (history, members). */
data class PagedResult<T>(val result: T, val total: Long, val offset: Long)

/** The shop of a support room: its name joins the members' usernames with "@"; the shop's holds "_s_" and its code follows the last "_s_". */
fun ChatRoom.getShopCode(): String? = name.split("@").lastOrNull { it.contains("_s_") }?.substringAfterLast("_s_")

/** The customer of a support room: the member whose username holds "_c_". */
fun ChatRoom.customerName(): String? = name.split("@").firstOrNull { it.contains("_c_") }
