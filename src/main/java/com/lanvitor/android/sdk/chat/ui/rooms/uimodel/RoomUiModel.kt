package com.lanvitor.android.sdk.chat.ui.rooms.uimodel

import chat.rocket.common.model.RoomType
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum

/** A chat room in the room list, as RoomUiModelMapper reads it from the stored room. */
data class RoomUiModel(
    val id: String,
    val type: RoomType,
    val name: String,
    val avatar: String?,
    val lastMessage: String?,
    override val timestamp: Long?,
    override val unread: String?,
    val shopCode: String?,
    val lastMessageSelf: Boolean,
    val lastMessageType: MsgTypeEnum?,
    val lastMessageUnread: Boolean,
    val extra: String?,
    override val isTop: Boolean? = false
) : BaseRoomUiModel
