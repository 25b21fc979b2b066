// Stand-in for the chat SDK (chat.rocket.core.model.attachment): what a message carries besides its
// text (an image, a voice clip, a place, rich text, a call record, a FAQ question).
package chat.rocket.core.model.attachment

import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import java.io.Serializable

class Attachment(
    var id: String? = null,
    var title: String? = null,
    var text: String? = null,
    var imageUrl: String? = null,
    var imagePath: String? = null,
    image_dimensions: ImageDimensions? = null,
    var audioUrl: String? = null,
    var audioPath: String? = null,
    var audioSize: Long? = null,
    var audioLength: Long? = null,
    var location: Location? = null,
    var richText: RichText? = null,
    private val rtcMsg: String? = null,
    private val rtcDuration: Long? = null,
    var faqId: String? = null
) : Serializable {
    val imageDimensions: ImageDimensions? = image_dimensions

    fun getRTCMsg(): String? = rtcMsg
    fun getRTCDuration(): Long? = rtcDuration
}

data class ImageDimensions(val width: Int?, val height: Int?) : Serializable

/** Attachments of other kinds, fields and their users: nothing of the app reads them. */
class GenericAttachment
/**
 * Empty here, while in the SDK a field of an attachment holds a title, a value and whether it is
 * short.
 */
class Field
class UserData

class KotshiImageDimensionsJsonAdapter : chat.rocket.common.internal.MapJsonAdapter<ImageDimensions>("ImageDimensions") {
    override fun fromMap(m: chat.rocket.common.internal.JsonMap) = ImageDimensions(m.int("width"), m.int("height"))
    override fun toMap(value: ImageDimensions) = mapOf("width" to value.width, "height" to value.height)
}

class KotshiGenericAttachmentJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: com.squareup.moshi.Moshi) :
    chat.rocket.core.internal.EmptyJsonAdapter<GenericAttachment>(::GenericAttachment)
class KotshiFieldJsonAdapter : chat.rocket.core.internal.EmptyJsonAdapter<Field>(::Field)
class KotshiUserDataJsonAdapter : chat.rocket.core.internal.EmptyJsonAdapter<UserData>(::UserData)
