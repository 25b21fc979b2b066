/*
 * Contract for a chat message passed through the SDK. It covers identity, sender, session,
 * direction, status and content, an optional attachment or custom message, extension data, and
 * team acknowledgement counts.
 */
package com.lanvitor.android.sdk.chat.model

import com.lanvitor.android.sdk.chat.model.constant.AttachStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum

import java.io.Serializable

/**
 * Serializable, so implementations must keep every field serializable, including the attachment
 * and custom message.
 */
interface IMMessage : Serializable {

    /**
     * uuid and sessionId are non-null, while most sender and display fields are nullable and
     * callers must handle null.
     */
    val uuid: String

    val senderId: String?

    var content: String

    val shopCode: String?

    val fromNick: String?

    val msgType: MsgTypeEnum

    val attachment: MsgAttachment?

    val time: Long

    val sessionType: SessionTypeEnum

    val sessionId: String

    val direct: MsgDirectionEnum

    /**
     * content and status are the only mutable properties here, so a message's state changes in
     * place on the same object; setUnread is the other mutator.
     */
    var status: MsgStatusEnum

    val attachStatus: AttachStatusEnum?

    fun isRemoteRead(): Boolean

    fun setUnread(unread: Boolean)

    /**
     * Compares this message with another as the implementation defines, which need not be
     * equals().
     */
    fun isTheSame(message: IMMessage?): Boolean

    val extensionType: MsgExtTypeEnum?

    val msgExtension: String?

    val avatar: String?

    /**
     * Acknowledged and unacknowledged counts for a team message, meaningful when needMsgAck() is
     * true.
     */
    fun getTeamMsgAckCount(): Int

    fun getTeamMsgUnAckCount(): Int

    fun needMsgAck(): Boolean

    val customMessage: CustomMessage<*>?
}
