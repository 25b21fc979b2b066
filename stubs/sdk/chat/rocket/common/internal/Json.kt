// Stand-in for the chat SDK (chat.rocket.common.internal): the JSON pieces the SDK's models rest on,
// the qualifier of ISO-8601 dates, the adapter of its sealed "string" types (room type, user status),
// the error bodies of the server and the base of its own model adapters.
package chat.rocket.common.internal

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.UserStatus
import chat.rocket.common.model.roomTypeOf
import chat.rocket.common.model.userStatusOf
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import se.ansman.kotshi.NamedJsonAdapter

/** A Long field holding a date that is an ISO-8601 string on the wire. */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ISO8601Date

/**
 * A sealed type written as a plain string (room types, user status): each value's toString() on the way out, `read` of the
 * string on the way in (the read falls back to the type's "custom"/"unknown" case for any other text).
 */
class FallbackSealedClassJsonAdapter<T : Any>(private val read: (String) -> T) : JsonAdapter<T>() {
    override fun fromJson(reader: JsonReader): T? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else read(reader.nextString())

    override fun toJson(writer: JsonWriter, value: T?) {
        writer.value(value?.toString())
    }

    companion object {
        private val readers = mapOf<Class<*>, (String) -> Any>(
            RoomType::class.java to ::roomTypeOf,
            UserStatus::class.java to ::userStatusOf
        )

        @JvmField
        val ADAPTER_FACTORY = JsonAdapter.Factory { type, annotations, _ ->
            val read = readers[Types.getRawType(type)]
            if (annotations.isEmpty() && read != null) FallbackSealedClassJsonAdapter(read).nullSafe() else null
        }
    }
}

/** The body of a failed call: the server's code and message. */
data class ErrorMessage(val error: String?, val errorType: String?, val msg: String?, val code: Int?)

/** The body of a refused login or token. */
data class AuthenticationErrorMessage(
    val message: String?,
    val status: String?,
    val error: String?,
    val msg: String?,
    val code: Int?
)

/**
 * Base of the stand-in SDK's own Kotshi adapters: the JSON object is read into a map that the model is
 * built from, and the model is written back from a map of its fields.
 */
abstract class MapJsonAdapter<T : Any>(name: String) : NamedJsonAdapter<T>("KotshiJsonAdapter($name)") {
    protected abstract fun fromMap(m: JsonMap): T
    protected abstract fun toMap(value: T): Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): T? =
        if (reader.peek() == JsonReader.Token.NULL) reader.nextNull()
        else fromMap(JsonMap(reader.readJsonValue() as Map<String, Any?>))

    override fun toJson(writer: JsonWriter, value: T?) {
        writeValue(writer, value?.let { toMap(it) })
    }

    private fun writeValue(writer: JsonWriter, value: Any?) {
        when (value) {
            null -> writer.nullValue()
            is Map<*, *> -> {
                writer.beginObject()
                value.forEach { (k, v) -> writer.name(k as String); writeValue(writer, v) }
                writer.endObject()
            }
            is List<*> -> {
                writer.beginArray()
                value.forEach { writeValue(writer, it) }
                writer.endArray()
            }
            is Boolean -> writer.value(value)
            is Number -> writer.value(value)
            else -> writer.value(value.toString())
        }
    }
}

/** A JSON object read as a map (numbers come as Double), with typed getters. */
class JsonMap(val map: Map<String, Any?>) {
    fun string(key: String) = map[key] as String?
    fun bool(key: String) = map[key] as Boolean?
    fun long(key: String) = (map[key] as Number?)?.toLong()
    fun int(key: String) = (map[key] as Number?)?.toInt()
    fun double(key: String) = (map[key] as Number?)?.toDouble()
    @Suppress("UNCHECKED_CAST")
    fun strings(key: String) = map[key] as List<String>?
    fun <T> obj(key: String, adapter: JsonAdapter<T>): T? = map[key]?.let { adapter.fromJsonValue(it) }
    fun <T> list(key: String, adapter: JsonAdapter<T>): List<T>? =
        (map[key] as List<*>?)?.map { adapter.fromJsonValue(it)!! }
    fun required(key: String): Nothing = throw NullPointerException("Required property '$key' missing")
}
