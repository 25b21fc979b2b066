/*
 * Converts stored ChatRoom records into list rows. The list overload maps each room in order, and
 * mapDate formats a row's time through MapperUtils.
 */
package com.lanvitor.android.sdk.chat.ui.rooms

import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.db.model.mapToRoom
import chat.rocket.common.model.roomTypeOf
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel
import chat.rocket.core.model.getShopCode

/** The stored rooms as the room list shows them. */
object RoomUiModelMapper {

    @JvmStatic
    fun map(rooms: List<ChatRoom>): List<RoomUiModel> = rooms.map { map(it) }

    /**
     * The name is the user's mark for the room, else the other member's name, else the room's full
     * name, else its name; the shop code is read from the room's name.
     */
    @JvmStatic
    fun map(room: ChatRoom): RoomUiModel {
        val entity = room.chatRoom
        // For the name, empty strings count as missing: markName "", accountName null and fullname
        // "Shop A" give "Shop A". The timestamp falls back to updatedAt, the unread count becomes
        // text, a null lastMessageUnread becomes false, and lastMessageSelf is false whenever the
        // message has no sender id. isTop keeps its default of false.
        return RoomUiModel(
            id = entity.id,
            type = roomTypeOf(entity.type),
            name = listOf(entity.markName, entity.accountName, entity.fullname).firstOrNull { !it.isNullOrEmpty() } ?: entity.name,
            avatar = entity.avatar,
            lastMessage = entity.lastMessageText,
            timestamp = entity.lastMessageTimestamp ?: entity.updatedAt,
            unread = entity.unread.toString(),
            shopCode = mapToRoom(room).getShopCode(),
            lastMessageSelf = entity.lastMessageUserId != null && entity.lastMessageUserId == IMClient.getInstance().currentUserId,
            lastMessageType = entity.lastMessageType?.let { MsgTypeEnum.getType(it) },
            lastMessageUnread = entity.lastMessageUnread ?: false,
            extra = entity.extra
        )
    }

    /** The time of a row's last message as the list shows it; none for a row without one. */
    @JvmStatic
    fun mapDate(timestamp: Long?): CharSequence? = MapperUtils.localDateTime(timestamp)
}
