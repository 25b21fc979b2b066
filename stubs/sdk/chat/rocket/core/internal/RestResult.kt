// Stand-in for the chat SDK (chat.rocket.core.internal): the envelopes of the REST answers, {"success",
// "result"} (v1 calls) and {"success", "data"} (v2 calls), and the adapters of the attachment and reaction
// fields of a message.
package chat.rocket.core.internal

import chat.rocket.common.RocketChatException
import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.attachment.ImageDimensions
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type

class RestResult<T>(val success: Boolean, private val result: T?, val msg: String?, val code: Int?) {
    /** The answer's value; a refused call or an empty answer throws. */
    fun result(): T = if (success && result != null) result else throw RocketChatException(msg ?: "no result", code ?: 0)
}

class RestResultExt<T>(val success: Boolean, private val data: T?, val msg: String?, val code: Int?) {
    fun result(): T = if (success) data as T else throw RocketChatException(msg ?: "no data", code ?: 0)
}

class KotshiRestResultJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) : MapJsonAdapter<RestResult<T>>("RestResult") {
    private val result: JsonAdapter<T> = moshi.adapter(types[0])
    override fun fromMap(m: JsonMap) = RestResult(m.bool("success") ?: false, m.obj("result", result), m.string("msg"), m.int("code"))
    /**
     * Writes no "result", so a written RestResult loses its value; a Kotshi-generated adapter
     * writes every property.
     */
    override fun toMap(value: RestResult<T>) = mapOf("success" to value.success, "msg" to value.msg, "code" to value.code)
}

class KotshiRestResultExtJsonAdapter<T : Any>(moshi: Moshi, types: Array<Type>) : MapJsonAdapter<RestResultExt<T>>("RestResultExt") {
    private val data: JsonAdapter<T> = moshi.adapter(types[0])
    override fun fromMap(m: JsonMap) = RestResultExt(m.bool("success") ?: false, m.obj("data", data), m.string("msg"), m.int("code"))
    /**
     * Likewise, "data" is dropped when written.
     */
    override fun toMap(value: RestResultExt<T>) = mapOf("success" to value.success, "msg" to value.msg, "code" to value.code)
}

/** The adapter of a message's attachments; what it can't read is logged and read as an empty attachment. */
class AttachmentAdapterFactory(private val logger: PlatformLogger) : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.getRawType(type) == Attachment::class.java) Adapter(moshi, logger) else null

    private class Adapter(moshi: Moshi, private val logger: PlatformLogger) : MapJsonAdapter<Attachment>("Attachment") {
        private val dimensions = moshi.adapter(ImageDimensions::class.java)
        private val location = moshi.adapter(Location::class.java)
        private val richText = moshi.adapter(RichText::class.java)

        override fun fromMap(m: JsonMap) = try {
            Attachment(
                id = m.string("_id"), title = m.string("title"), text = m.string("text"), imageUrl = m.string("image_url"),
                imagePath = m.string("image_path"), image_dimensions = m.obj("image_dimensions", dimensions),
                audioUrl = m.string("audio_url"), audioPath = m.string("audio_path"), audioSize = m.long("audio_size"),
                audioLength = m.long("audio_length"), location = m.obj("location", location), richText = m.obj("richText", richText),
                rtcMsg = m.string("RTCMsg"), rtcDuration = m.long("RTCDuration"), faqId = m.string("faqId")
            )
        } catch (e: RuntimeException) {
            logger.warn("Unreadable attachment ${m.map}: $e")
            Attachment()
        }

        override fun toMap(value: Attachment) = mapOf(
            "_id" to value.id, "title" to value.title, "text" to value.text, "image_url" to value.imageUrl,
            "image_path" to value.imagePath, "image_dimensions" to dimensions.toJsonValue(value.imageDimensions),
            "audio_url" to value.audioUrl, "audio_path" to value.audioPath, "audio_size" to value.audioSize,
            "audio_length" to value.audioLength, "location" to location.toJsonValue(value.location),
            "richText" to richText.toJsonValue(value.richText), "RTCMsg" to value.getRTCMsg(),
            "RTCDuration" to value.getRTCDuration(), "faqId" to value.faqId
        )
    }
}

/** A message's reactions: each emoji with the names of the users who gave it. */
class Reactions : HashMap<String, List<String>>()

class ReactionsAdapter {
    @FromJson
    fun fromJson(map: Map<String, Map<String, List<String>>>): Reactions =
        Reactions().apply { map.forEach { (emoji, value) -> put(emoji, value["usernames"] ?: emptyList()) } }

    @ToJson
    fun toJson(reactions: Reactions): Map<String, Map<String, List<String>>> =
        reactions.mapValues { mapOf("usernames" to it.value) }
}
