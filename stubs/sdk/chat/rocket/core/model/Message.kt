// Stand-in for the chat SDK (chat.rocket.core.model; not served by any registry): a chat message and its
// types, as the app builds, stores and sends them.
package chat.rocket.core.model

import chat.rocket.common.model.SimpleRoom
import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.User
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.url.Url
import java.io.Serializable

data class Message(
    val id: String,
    val roomId: String,
    val message: String,
    var timestamp: Long,
    val sender: SimpleUser?,
    val updatedAt: Long?,
    val editedAt: Long?,
    val editedBy: SimpleUser?,
    val senderAlias: String?,
    val avatar: String?,
    val type: MessageType?,
    val groupable: Boolean,
    val parseUrls: Boolean,
    val urls: List<Url>?,
    val mentions: List<SimpleUser>?,
    val channels: List<SimpleRoom>?,
    val attachments: List<Attachment>?,
    val pinned: Boolean,
    val starred: List<SimpleUser>?,
    val role: String?,
    val synced: Boolean = true,
    val isTemp: Boolean = false,
    val extension: String? = null,
    val extensionType: MessageExtType = MessageExtType.Normal(),
    val unread: Boolean? = null,
    var state: Int? = null,
    val status: Int? = null,
    val messageReadCount: Int = 0
) : Serializable {
    /** The custom payload of an extension message. */
    val msgExtension: String? get() = extension

    /** Ids of the users who read this message, and those users, as the chat screen loads them. */
    var messageReadUsers: ArrayList<String>? = null
    var roomMessageReadUsers: MutableList<User> = mutableListOf()
}

/** What a message carries, written "t" on the wire. */
sealed class MessageType(private val code: String) : Serializable {
    class Text : MessageType("text")
    class Sound : MessageType("sound")
    class Image : MessageType("image")
    class Location : MessageType("location")
    class Extension : MessageType("extension")
    class RText : MessageType("rtext")
    class VideoCall : MessageType("videoCall")
    class Custom(code: String) : MessageType(code)

    override fun toString() = code
    override fun equals(other: Any?) = other is MessageType && other.code == code
    override fun hashCode() = code.hashCode()
}

fun MessageType?.asString(): String? = this?.toString()

fun messageTypeOf(type: String?): MessageType? = when (type) {
    null -> null
    "text" -> MessageType.Text()
    "sound" -> MessageType.Sound()
    "image" -> MessageType.Image()
    "location" -> MessageType.Location()
    "extension" -> MessageType.Extension()
    "rtext" -> MessageType.RText()
    "videoCall" -> MessageType.VideoCall()
    else -> MessageType.Custom(type)
}

/** How a message is meant (normal, a reply, the sender's own, a looker's); a code the app does not know = unspecified. */
sealed class MessageExtType(private val code: String?) : Serializable {
    class Normal : MessageExtType("NORMAL")
    class Reply : MessageExtType("REPLY")
    class Self : MessageExtType("SELF")
    class Looker : MessageExtType("LOOKER")
    class Unspecified(code: String? = null) : MessageExtType(code)

    override fun toString() = code ?: ""
    override fun equals(other: Any?) = other is MessageExtType && other.code == code
    override fun hashCode() = code.hashCode()
}

fun messageExtTypeOf(type: String?): MessageExtType = when (type) {
    null, "NORMAL" -> MessageExtType.Normal()
    "REPLY" -> MessageExtType.Reply()
    "SELF" -> MessageExtType.Self()
    "LOOKER" -> MessageExtType.Looker()
    else -> MessageExtType.Unspecified(type)
}
