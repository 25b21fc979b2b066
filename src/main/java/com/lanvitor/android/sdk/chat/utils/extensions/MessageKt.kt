/*
 * Maps a Message onto the SDK's MsgTypeEnum and MsgExtTypeEnum. getMessageType trusts the declared
 * message type first. Only when that type is null or its string form is empty does it infer the
 * kind from the extension, then the attachments, then the text.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import android.text.TextUtils

import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageExtType
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.asString

import com.lanvitor.android.sdk.chat.model.constant.MsgExtTypeEnum
import com.lanvitor.android.sdk.chat.model.constant.MsgTypeEnum

// 获取消息类型
fun Message.getMessageType(): MsgTypeEnum {

    // An unspecified extension type short-circuits to undef before the declared type is read.
    if (this.extensionType is MessageExtType.Unspecified) {
        return MsgTypeEnum.undef
    }

    val msgType = if (!TextUtils.isEmpty(this.type.asString())) {
        when (this.type) {
            // A null type yields null, so the content-based fallback below runs. Sound or Image
            // without attachments yields undef, which is non-null and so skips that fallback.
            null -> null
            is MessageType.Text -> MsgTypeEnum.text
            is MessageType.Sound -> if (this.attachments.isNullOrEmpty()) MsgTypeEnum.undef else MsgTypeEnum.audio
            is MessageType.Image -> if (this.attachments.isNullOrEmpty()) MsgTypeEnum.undef else MsgTypeEnum.image
            is MessageType.Location -> MsgTypeEnum.location
            is MessageType.Extension -> MsgTypeEnum.custom
            is MessageType.RText -> MsgTypeEnum.rtext
            is MessageType.VideoCall -> MsgTypeEnum.videoCall
            else -> MsgTypeEnum.undef
        }
    } else {
        null
    }

    return when {
        msgType != null -> msgType
        !this.msgExtension.isNullOrEmpty() -> MsgTypeEnum.custom
        !this.attachments.isNullOrEmpty() -> {
            // Only the first attachment decides, and one with both an image and an audio source
            // counts as an image.
            val attachment = this.attachments!![0]
            when {
                attachment.isImageAttachment() -> MsgTypeEnum.image
                attachment.isAudioAttachment() -> MsgTypeEnum.audio
                else -> MsgTypeEnum.undef
            }
        }
        // Example: an empty type, no extension, no attachments and the text "hi" give text.
        !this.message.isNullOrEmpty() -> MsgTypeEnum.text
        else -> MsgTypeEnum.undef
    }
}

fun Message.getMessageExtType(): MsgExtTypeEnum {
    return when (this.extensionType) {
        is MessageExtType.Normal -> MsgExtTypeEnum.Normal
        is MessageExtType.Reply -> MsgExtTypeEnum.Reply
        is MessageExtType.Self -> MsgExtTypeEnum.Self
        is MessageExtType.Unspecified -> MsgExtTypeEnum.Unknown
        is MessageExtType.Looker -> MsgExtTypeEnum.Looker
        else -> MsgExtTypeEnum.Unknown
    }
}
