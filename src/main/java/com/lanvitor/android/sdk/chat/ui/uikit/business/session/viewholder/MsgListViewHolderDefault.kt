/*
 * Binds one RoomUiModel to a conversation-list row and reacts to it. convertView fills in the
 * name, avatar, emoji-rendered last message, time, unread badge, read-status label and
 * last-message colour from the model. A null room shows the placeholder text and a hidden badge. A
 * tap opens the private chat screen, and a delete hides the room through RoomsManager when the UI
 * config allows deletion.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import chat.rocket.common.model.RoomType

import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.rooms.RoomsManager
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl
import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.constant.SessionType
import com.lanvitor.android.sdk.chat.ui.rooms.MapperUtils
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.P2PActivity
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder

/**
 * 默认消息会话列表项
 */
class MsgListViewHolderDefault(adapter: MessageListAdapter) : MsgListViewHolderBase<RoomUiModel>(adapter) {
    override fun convertView(holder: BaseViewHolder?, room: RoomUiModel?, position: Int) {
        val view = convertView

        view.findViewById<TextView>(R.id.tv_name).text = room?.name
        view.findViewById<HeadImageView>(R.id.iv_header).loadAvatar(room?.avatar)
        view.findViewById<TextView>(R.id.tv_last_message).apply {
            MapperUtils.emojiText(this, room?.lastMessage ?: "暂无消息")
        }
        view.findViewById<TextView>(R.id.message_receive_time).text = RoomUiModelMapper.mapDate(room?.timestamp)

        // 处理红点
        val tvUnread = view.findViewById<TextView>(R.id.tv_unread_number)
        // An empty or missing unread count hides the badge, and INVISIBLE rather than GONE keeps
        // its space in the row.
        if (!TextUtils.isEmpty(room?.unread)) {
            room?.unread?.toInt()?.let {
                if (it < 1) {
                    tvUnread.visibility = View.INVISIBLE
                } else {
                    tvUnread.visibility = View.VISIBLE
                    // Counts above 99 collapse to "99+" and smaller counts show the raw string, so
                    // "150" shows "99+", "7" shows "7", and "0" hides the badge.
                    tvUnread.text = if (it > 99) "99+" else room?.unread
                }
            }
        } else {
            tvUnread.visibility = View.INVISIBLE
        }
        // The badge shape follows the text length, so a single digit such as "7" gets the round
        // tip drawable, while "12" or "99+" get the wider rectangle one.
        tvUnread.findViewById<TextView>(R.id.tv_unread_number).apply {
            tvUnread.setBackgroundResource(if (text.length > 1) R.drawable.drawable_number_rectange_tip else R.drawable.drawable_number_tip) }
        // 最后一条消息未读提示
        view.findViewById<TextView>(R.id.tv_last_message_unread).apply {
            // The read-status label appears only in Support rooms when the user sent the last
            // message and it is not a video call; in every other case it is GONE.
            visibility = if (room?.type is RoomType.Support && room?.lastMessageSelf == true && room?.lastMessageType != MsgTypeEnum.videoCall) View.VISIBLE else View.GONE
        }

        // The label text and selected state both follow lastMessageUnread.
        if (room?.lastMessageUnread == true) {
            view.findViewById<TextView>(R.id.tv_last_message_unread).setText(R.string.room_last_msg_unread)
            view.findViewById<TextView>(R.id.tv_last_message_unread).isSelected = true
        } else {
            view.findViewById<TextView>(R.id.tv_last_message_unread).setText(R.string.room_last_msg_readed)
            view.findViewById<TextView>(R.id.tv_last_message_unread).isSelected = false
        }

        // 最后一条消息内容
        if (room?.type is RoomType.Support && (room?.lastMessageType ?: null) == MsgTypeEnum.audio && room?.lastMessageSelf == false) {
            // Only an unread incoming audio message in a Support room gets the primary colour.
            // Every branch sets a colour, so a reused row never keeps the previous room's colour.
            if (room?.lastMessageUnread == true) {
                view.findViewById<TextView>(R.id.tv_last_message).setTextColor(convertView.context.resources.getColor(R.color.chatColorPrimary))
            } else {
                view.findViewById<TextView>(R.id.tv_last_message).setTextColor(convertView.context.resources.getColor(R.color.message_introduce))
            }
        } else {
            view.findViewById<TextView>(R.id.tv_last_message).setTextColor(convertView.context.resources.getColor(R.color.message_introduce))
        }
    }

    /**
     * Passes the room's name, id, shop code and type, and always opens it as a personal session
     * with no extra argument.
     */
    override fun onItemClick(data: RoomUiModel?) {
        // 打开私聊会话窗口
        P2PActivity.start(context,
                data?.name.toString(),
                data?.id,
                data?.shopCode,
                data?.type,
                SessionType.PERSONAL_TYPE,
                null)
    }

    /**
     * A null item is ignored; otherwise RoomsManager hides the room by its id and type.
     */
    override fun onItemDelete(data: RoomUiModel?) {
        data?.let { RoomsManager.hideRoom(it.id, it.type) }
    }

    override fun getContentResId(): Int = R.layout.list_item_default

    /**
     * Read from the global UI config on each call.
     */
    override fun isDeleteEnable(): Boolean  = IMUIClientImpl.getInstance().uiConfig.isEnableDeleteMessage
}
