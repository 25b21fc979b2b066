package com.lanvitor.android.sdk.chat.ui.rooms.uimodel

/**
 * A row of the room list: a chat room (RoomUiModel) or an entry that a registered provider adds
 * (IMUIClient.registerCustomListMessage), each shown by the holder registered for its class.
 */
interface BaseRoomUiModel {
    /** The time of its last message, in milliseconds. */
    val timestamp: Long?
    val isTop: Boolean?
    /** The unread count as text. */
    val unread: String?
}
