/*
 * Wraps one chat message's data for display and implements IMMessage over it. Most interface
 * properties come straight from constructor values, and only status, content and the private
 * unread flag can change after construction. The remote-read state is derived from unread, team
 * acknowledgement is reported as zero or not needed, and two messages match by uuid alone.
 */
package com.lanvitor.android.sdk.chat.ui.message.uimodel

import com.lanvitor.android.sdk.chat.model.CustomMessage
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.MsgAttachment
import com.lanvitor.android.sdk.chat.model.constant.AttachStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum

/**
 * <pre>
 *     desc   : 用于UI展示Model
 * </pre>
 */

class MessageUiModel(
        override val uuid: String,
        override val sessionId: String,
        override val sessionType: SessionTypeEnum,
        private val formNick: String? = null,
        override val msgType: MsgTypeEnum,
        override var status: MsgStatusEnum,
        private val msgDirection: MsgDirectionEnum,
        override var content: String = "",
        override val time: Long,
        override val senderId: String? = null,
        override val attachment: MsgAttachment? = null,
        override val attachStatus: AttachStatusEnum? = null,
        override val avatar: String? = null,
        private val extension: String? = null,
        override val customMessage: CustomMessage<*>? = null,
        override val extensionType: MsgExtTypeEnum? = null,
        private var unread: Boolean? = null,
        override val shopCode: String? = null
) : IMMessage {

    /**
     * Returns the formNick constructor value as is, so it is null when no nickname was given.
     */
    override val fromNick: String?
        get() = formNick

    override val direct: MsgDirectionEnum
        get() = msgDirection

    override val msgExtension: String?
        get() = extension

    /**
     * Sets the flag that isRemoteRead inverts, replacing any earlier null.
     */
    override fun setUnread(unread: Boolean) {
        this.unread = unread
    }

    /**
     * Inverts unread and treats an unset flag as read: null gives true, true gives false, false
     * gives true.
     */
    override fun isRemoteRead() = unread?.not() ?: true

    /**
     * Both acknowledgement counts are fixed at zero, matching needMsgAck returning false.
     */
    override fun getTeamMsgAckCount() = 0

    override fun getTeamMsgUnAckCount() = 0

    override fun needMsgAck() = false

    /**
     * A null other yields a null uuid, which never equals this non-null uuid, so the result is
     * false.
     */
    override fun isTheSame(other: IMMessage?) = uuid == other?.uuid


}
