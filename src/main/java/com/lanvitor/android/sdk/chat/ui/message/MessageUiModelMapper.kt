/*
 * Converts Rocket.Chat messages into the IMMessage models the chat UI displays, and builds the
 * item for an in-progress voice recording. The list map hands each item to the single-message map.
 * That map works out direction, sender, session type, status and custom extension, then calls the
 * private map to turn the first attachment into a typed attachment. Current user identity, user
 * type, cached users and the custom transformer all come from the IMClient singleton.
 */
package com.lanvitor.android.sdk.chat.ui.message

import android.text.TextUtils

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.userType
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.model.AudioAttachment
import com.lanvitor.android.sdk.chat.model.IMMessage
import com.lanvitor.android.sdk.chat.model.ImageAttachment
import com.lanvitor.android.sdk.chat.model.LocationAttachment
import com.lanvitor.android.sdk.chat.model.MsgAttachment
import com.lanvitor.android.sdk.chat.model.RTCVideoAttachment
import com.lanvitor.android.sdk.chat.model.RichTextAttachment
import com.lanvitor.android.sdk.chat.model.constant.MsgDirectionEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum
import com.lanvitor.android.sdk.chat.ui.message.uimodel.MessageUiModel
import com.lanvitor.android.sdk.chat.utils.extensions.getMessageExtType
import com.lanvitor.android.sdk.chat.utils.extensions.getMessageType
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment

object MessageUiModelMapper {

    /**
     * Builds an outgoing P2P audio item in recording status, with a fixed id and room id, empty
     * content and the current time; sender, attachment and extension fields are all null.
     */
    @JvmStatic
    fun createRecordMessage(): IMMessage {
        return MessageUiModel(
                "record_voice_placeholder",
                "record_voice_placeholder",
                SessionTypeEnum.P2P,
                null,
                MsgTypeEnum.audio,
                MsgStatusEnum.recording,
                MsgDirectionEnum.Out,
                "",
                System.currentTimeMillis(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        )

    }

    /**
     * Mapping function.
     *
     * @param messages message data emitted from Rocket.Chat client.
     * @return Message list for UI.
     */
    @JvmStatic
    fun map(messages: List<Message>?, roomType: RoomType, shopCode: String?): List<IMMessage> {
        // A null list gives an empty list; otherwise the output keeps the input order, one item
        // per message.
        if (messages == null) {
            return emptyList()
        }

        val list = mutableListOf<IMMessage>()
        for (message in messages) {
            list.add(map(message, roomType, shopCode))
        }
        return list
    }

    @JvmStatic
    fun map(message: Message, roomType: RoomType, shopCode: String?): IMMessage {
        // In support rooms direction depends on user type, not identity: a sender whose userType
        // equals the client's counts as outgoing. A missing sender gives a null type, which
        // matches only when the client's userType is null too.
        val msgDirection = if (roomType is RoomType.Support) {
            val type = if (message.sender != null) {
                message.sender!!.userType
            } else {
                null
            }
            if (type == IMClient.getInstance().userType) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        } else {
            // Other rooms compare the sender id with the signed-in user's id.
            if (message.sender!!.id.equals(IMClient.getInstance().currentUserId)) {
                MsgDirectionEnum.Out
            } else {
                MsgDirectionEnum.In
            }
        }

        val usersRepository = IMClient.getInstance().usersRepository
        val user = message.sender?.asUser()
        // prefer the cached user, fall back to the sender carried by the message
        val senderUser = user?.id?.let {
            usersRepository.getUserFromMemory(it) ?: user
        }

        // Support and direct rooms both map to P2P; only Group rooms become GROUP. A message
        // without state is treated as successfully sent.
        return MessageUiModel(
                message.id,//id
                message.roomId,//roomId
                if (roomType is RoomType.Group) {//sessionType
                    SessionTypeEnum.GROUP
                } else {
                    SessionTypeEnum.P2P
                },
                senderUser?.name,//fromNickname
                message.getMessageType(),//type
                message.state?.let { MsgStatusEnum.statusOfValue(it) } ?: MsgStatusEnum.success,//statues
                msgDirection,//directionEnum
                message.message,//content
                message.timestamp,//timeTag
                senderUser?.id,//sentBy
                map(message),//attachment
                null,//receivedAt
                senderUser?.avatarOrigin ?: message.avatar,
                message.msgExtension,
                if (!TextUtils.isEmpty(message.msgExtension)) {
                    // The custom transformer runs only for a non-empty extension; with no
                    // transformer registered the result is null.
                    IMClient.getInstance().customMessageTransformer?.transformer(message.msgExtension)
                } else null,
                message.getMessageExtType(),
                message.unread,
                shopCode
        )
    }


    /**
     * 用消息的类型和消息本体，构造附件数据。不支持的消息返回 null
     *
     * @param message 消息对象
     */
    private fun map(message: Message?): MsgAttachment? {
        // Only the first attachment is read; a null or empty attachment list yields null.
        var attachment: MsgAttachment? = null
        if (null != message?.attachments && message.attachments!!.isNotEmpty()) {
            val firstAttachment = message.attachments!![0]
            val msgType = message.type
            // Declared message types are checked before the attachment's own content, so a video
            // call message carrying an image attachment still becomes an RTCVideoAttachment. Types
            // not listed fall through to the image and audio content checks.
            when {
                // Missing dimensions default to 100 by 100, and missing audio lengths and call
                // durations default to 0.
                msgType is MessageType.Image -> attachment = ImageAttachment(
                        firstAttachment.imageUrl,
                        firstAttachment.imagePath,
                        firstAttachment.imageDimensions?.width ?: 100,
                        firstAttachment.imageDimensions?.height ?: 100
                )
                msgType is MessageType.Sound -> attachment = AudioAttachment(
                        firstAttachment.audioUrl,
                        firstAttachment.audioPath,
                        firstAttachment.audioLength ?: 0
                )
                msgType is MessageType.Location -> attachment =
                        LocationAttachment(firstAttachment.location)
                msgType is MessageType.RText -> attachment =
                        RichTextAttachment(firstAttachment.richText)
                msgType is MessageType.VideoCall -> attachment = RTCVideoAttachment(
                        firstAttachment.getRTCMsg(),
                        firstAttachment.getRTCDuration() ?: 0
                )
                // Reached only for types not listed above, for example a text message whose first
                // attachment is an image.
                firstAttachment.isImageAttachment() -> attachment =
                        ImageAttachment(
                                firstAttachment.imageUrl,
                                firstAttachment.imagePath,
                                firstAttachment.imageDimensions?.width ?: 100,
                                firstAttachment.imageDimensions?.height ?: 100
                        )
                firstAttachment.isAudioAttachment() -> attachment =
                        AudioAttachment(
                                firstAttachment.audioUrl,
                                firstAttachment.audioPath,
                                firstAttachment.audioLength ?: 0
                        )
                else -> attachment = null
            }
        }
        return attachment
    }
}
