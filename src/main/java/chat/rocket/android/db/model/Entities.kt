/*
 * Defines the row types of the chat database's tables and converts rooms between the SDK model and
 * the stored row. Room.toEntity flattens a room for processRooms: its user and last message shrink
 * to ids, text, time, unread flag and type, and ownerId is always left null. mapToRoom goes the
 * other way for rows read together with their joined user names, rebuilding only what the row
 * kept.
 */
package chat.rocket.android.db.model

import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.model.ChatRoom as Room
import com.lanvitor.android.sdk.chat.utils.extensions.getMessageType

/** A row of `chatrooms`: a room of the user with the user's subscription to it and its last message. */
data class ChatRoomEntity(
    val id: String,
    val subscriptionId: String,
    val type: String,
    val name: String,
    val fullname: String?,
    val userId: String?,
    val ownerId: String?,
    val readonly: Boolean?,
    val isDefault: Boolean?,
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
    val lastMessageText: String?,
    val lastMessageUserId: String?,
    val lastMessageTimestamp: Long?,
    val broadcast: Boolean?,
    val muted: List<String>?,
    val avatar: String?,
    val lastMessageUnread: Boolean?,
    val lastMessageType: Int?,
    val accountName: String?,
    val markName: String?,
    val followId: String?,
    val extra: String?
)

/** A room row with the names of its user and of its last message's sender (the DAO's queries join them). */
data class ChatRoom(
    val chatRoom: ChatRoomEntity,
    val username: String?,
    val userFullname: String?,
    val status: String?,
    val lastMessageUserName: String?,
    val lastMessageUserFullName: String?
)

/** A row of `users`. */
data class UserEntity(
    val id: String,
    val username: String?,
    val name: String?,
    val avatar: String?,
    val status: String,
    val userType: String?,
    val nickname: String?
)

/** A row of `messages`. */
data class MessageEntity(
    val id: String,
    val roomId: String,
    val message: String,
    val timestamp: Long,
    val senderId: String?,
    val updatedAt: Long?,
    val editedAt: Long?,
    val editedBy: String?,
    val senderAlias: String?,
    val avatar: String?,
    val type: String?,
    val groupable: Boolean,
    val parseUrls: Boolean,
    val pinned: Boolean,
    val role: String?,
    val synced: Boolean,
    val unread: Boolean?,
    val state: Int?,
    val msgExtension: String?,
    val extensionType: String?
)

/** A row of `attachments` (the columns the app's attachments use); location and rich text as JSON. */
data class AttachmentEntity(
    val id: String,
    val messageId: String,
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val audioUrl: String?,
    val audioSize: Long?,
    val audioLength: Long?,
    val audioPath: String?,
    val imagePath: String?,
    val location: String?,
    val richText: String?,
    val rtcMsg: String?,
    val rtcDuration: Long?
)

/** A row of `messages_sync`: up to when a room's history was fetched. */
data class MessagesSync(val roomId: String, val timestamp: Long)

/** The room as the SDK models it, from a stored row (the row keeps no whole last message). */
fun mapToRoom(room: ChatRoom): Room {
    // Some room data is not carried back: the last message is passed as null, and ownerId and the
    // last-message columns go unused. For example, a room whose last message came from user "u1"
    // is stored with lastMessageUserId "u1" plus that text and time, yet mapToRoom returns it with
    // no last message.
    val entity = room.chatRoom
    // A user is rebuilt only when userId is set, taking username and full name from the joined
    // users row. The type string, which toEntity writes as type.toString(), is read back through
    // roomTypeOf.
    return Room(
        entity.id, entity.subscriptionId, roomTypeOf(entity.type), entity.name, entity.fullname,
        entity.userId?.let { SimpleUser(it, room.username, room.userFullname) }, entity.readonly, entity.isDefault,
        entity.favorite, entity.topic, entity.announcement, entity.description, entity.open, entity.alert, entity.unread,
        entity.userMentions, entity.groupMentions, entity.updatedAt, entity.timestamp, entity.lastSeen, null,
        entity.broadcast, entity.muted, entity.avatar, entity.accountName, entity.markName, entity.followId, entity.extra
    )
}

/** The row of a room the server sent. */
fun Room.toEntity(): ChatRoomEntity = ChatRoomEntity(
    id, subscriptionId, type.toString(), name, fullName, user?.id, null, readonly, default, favorite, topic, announcement,
    description, open, alert, unread, userMentions, groupMentions, updatedAt, timestamp, lastSeen, lastMessage?.message,
    lastMessage?.sender?.id, lastMessage?.timestamp, broadcast, muted, avatar, lastMessage?.unread,
    lastMessage?.getMessageType()?.value,
    accountName, markName, followId, extra
)
