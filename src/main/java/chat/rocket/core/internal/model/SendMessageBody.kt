package chat.rocket.core.internal.model

import chat.rocket.core.model.attachment.Attachment

import com.squareup.moshi.Json

/**
 * SendMessage is a wrapper data class used to send messages.
 */
data class SendMessageBody(
    /**
     * The message_id.
     */
    @Json(name = "_id")
    val id: String? = null,

    /**
     * The room_id.
     */
    val rid: String,

    /**
     * The message content.
     */
    val msg: String?,

    /**
     * The message subtype.
     */
    @Json(name = "t")
    val type: String?,

    /**
     * The message display name used instead username.
     */
    val alias: String?,

    /**
     * Emoji set as message author avatar.
     */
    val emoji: String?,

    /**
     * Url set as message author avatar.
     */
    val avatar: String?,

    /**
     * Extension bar.
     */
    val msgExtension: String?,

    /**
     * Extension bar.
     */
    val extensionType: String?,

    /**
     * Attachments
     */
    val attachments: List<Attachment>?,

    /**
     * Resend with failed messages.
     */
    val retry: Boolean? = false
)
