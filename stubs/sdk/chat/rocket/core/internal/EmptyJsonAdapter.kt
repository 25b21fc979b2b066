// Stand-in for the chat SDK (chat.rocket.core.internal): the JSON adapter of the SDK's models that the app
// never reads: any object reads as a new empty model, a model writes as {}.
package chat.rocket.core.internal

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import se.ansman.kotshi.NamedJsonAdapter

open class EmptyJsonAdapter<T : Any>(private val create: () -> T) : NamedJsonAdapter<T>("KotshiJsonAdapter") {
    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        // Any non-null value becomes a new model; Kotshi-generated adapters reject anything but an
        // object.
        reader.skipValue()
        return create()
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) writer.nullValue() else writer.beginObject().endObject()
    }
}
