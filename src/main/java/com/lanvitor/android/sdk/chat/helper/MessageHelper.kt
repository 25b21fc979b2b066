/*
 * Builds outgoing chat Message objects for the current user, with one public factory per kind:
 * text, audio, image, location, extension and FAQ. Each factory prepares an optional Attachment
 * and then hands off to createSendMessage. That method takes the sender from IMClient's current
 * user and the timestamp from IMClient's clock, and gives the message a fresh id. The result comes
 * back marked unsynced and temporary, and nothing is sent here. IMClient.getInstance() must
 * already hold a current user before any factory is called.
 */
package com.lanvitor.android.sdk.chat.helper

import android.graphics.BitmapFactory
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.internal.model.Location
import chat.rocket.core.model.Message
import chat.rocket.core.model.MessageType
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.attachment.ImageDimensions
import chat.rocket.core.model.messageExtTypeOf
import com.lanvitor.android.sdk.chat.IMClient
import java.util.UUID

class MessageHelper {
    companion object {
        @JvmStatic
        fun createTxtSendMessage(chatRoomId: String, text: String): Message {
            return createSendMessage(chatRoomId, text, MessageType.Text())
        }

        @JvmStatic
        fun createAudioSendMessage(chatRoomId: String, path: String, duration: Long): Message {
            val attachment = createAudioAttachment(path, duration)
            // The text is only a fixed bracketed placeholder; the real content travels in the
            // attachment.
            return createSendMessage(chatRoomId, "[语音]", MessageType.Sound(),
                    attachments = listOf(attachment))
        }

        @JvmStatic
        fun createImageSendMessage(chatRoomId: String, path: String): Message {
            val attachement = createImageAttachment(path)
            return createSendMessage(chatRoomId, "[图片]", MessageType.Image(),
                    attachments = listOf(attachement))
        }

        @JvmStatic
        fun createLocationSendMessage(chatRoomId: String, location: Location): Message {
            val attachment = createLocationAttachment(location)
            return createSendMessage(chatRoomId, "[位置]", MessageType.Location(),
                    attachments = listOf(attachment))
        }

        @JvmStatic
        fun createExtensionMessage(chatRoomId: String,extension: String): Message {
            // The message text is the display name IMClient resolves for the extension, and
            // extensionType stays null, so messageExtTypeOf receives null.
            val extensionName = IMClient.getInstance().getExtensionDisplayName(extension)
           return createSendMessage(chatRoomId,extensionName,MessageType.Extension(),extension = extension)
        }

        @JvmStatic
        fun createExtensionMessage(chatRoomId: String,extension: String,extensionType:String): Message {
            val extensionName = IMClient.getInstance().getExtensionDisplayName(extension)
            return createSendMessage(chatRoomId,extensionName,MessageType.Extension(),extension = extension,extensionType = extensionType)
        }

        @JvmStatic
        fun createFAQMessage(chatRoomId: String, question: String, FAQId: String): Message {
            // The FAQ attachment carries only faqId. The question itself becomes the message text,
            // and the type tag is the literal "QUESTION".
            val messageAttachment = Attachment(faqId = FAQId)
            return createSendMessage(chatRoomId, question, MessageType.Text(), attachments = listOf(messageAttachment), extensionType = "QUESTION")
        }
        
        private fun createSendMessage(roomId: String, text: String, messageType: MessageType,
                                      attachments: List<Attachment>? = null, extension: String? = null
                                      ,extensionType: String? = null): Message {
            // Removing the dashes turns the 36-character UUID form into 32 characters, the same
            // scheme the attachment ids use.
            val messageId = UUID.randomUUID().toString().replace("-", "")

            val iMClient = IMClient.getInstance()
            // The sender identity always comes from IMClient, so these messages can only be
            // authored by the logged-in user.
            val user = iMClient.getCurrentUser()
            val simpleUser = SimpleUser(id = user.id, username = user.username, name = user.name,
                    avatarOrigin = user.avatarOrigin)
            val time = iMClient.getCurrentTime()


            // Most arguments are positional, so their order must match the Message constructor
            // exactly. user.avatarOrigin is passed here as well as inside simpleUser, and
            // isTemp=true with synced=false marks a local draft.
            val message = Message(messageId, roomId, text, time,
                    simpleUser, null, null, null, null, user.avatarOrigin, messageType, false, false,
                    null, emptyList(), null,
                    attachments, false, emptyList(), null,
                    synced = false,
                    isTemp = true,
                    extension = extension,
                    extensionType = messageExtTypeOf(extensionType)
            )

            return message
        }

        /**
         * The local file goes in audioPath (ChatManager uploads it from there) and the duration in audioLength.
         */
        private fun createAudioAttachment(audioPath: String, longDuration: Long): Attachment {
            val attachementId = UUID.randomUUID().toString().replace("-", "")
            return Attachment(audioPath = audioPath, audioLength = longDuration, id = attachementId)
        }

        private fun createImageAttachment(imgPath: String): Attachment {
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile reads only the image header and fills
            // outWidth and outHeight without allocating pixels, so its null return is ignored. If
            // the file cannot be decoded, both dimensions are left at -1.
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(imgPath, options)
            val attachementId = UUID.randomUUID().toString().replace("-", "")

            return Attachment(imagePath = imgPath, image_dimensions = ImageDimensions(width = options.outWidth, height = options.outHeight),
                    id = attachementId)
        }

        private fun createLocationAttachment(location: Location): Attachment {
            val attachmentId = UUID.randomUUID().toString().replace("-", "")
            return Attachment(location = location, id = attachmentId)
        }
    }

}
