// Stand-in for the chat SDK (chat.rocket.common.model): the JSON adapters of its common models that the
// app's adapter factory (unnamed.ChatModelJsonAdapterFactory) names, and the ISO-8601 date adapter.
package chat.rocket.common.model

import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import chat.rocket.common.util.CalendarISO8601Converter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A room as a message names it. */
data class SimpleRoom(val id: String, val name: String?)

/** A server's OAuth settings: nothing of the app reads them. */
class SettingsOauth

/** Dates: millis in the app, ISO-8601 text (or millis, or {"$date": millis}) on the wire. */
class TimestampAdapter(private val converter: CalendarISO8601Converter) : JsonAdapter<Long>() {
    override fun fromJson(reader: JsonReader): Long? = when (reader.peek()) {
        JsonReader.Token.NULL -> reader.nextNull()
        JsonReader.Token.NUMBER -> reader.nextLong()
        JsonReader.Token.BEGIN_OBJECT -> {
            reader.beginObject()
            var ts: Long? = null
            while (reader.hasNext()) {
                if (reader.nextName() == "\$date") ts = reader.nextLong() else reader.skipValue()
            }
            reader.endObject()
            ts
        }
        else -> converter.toTimestamp(reader.nextString())
    }

    override fun toJson(writer: JsonWriter, value: Long?) {
        writer.value(value?.let { converter.fromTimestamp(it) })
    }
}

class KotshiEmailJsonAdapter : MapJsonAdapter<Email>("Email") {
    override fun fromMap(m: JsonMap) = Email(m.string("address") ?: m.required("address"), m.bool("verified") ?: false)
    override fun toMap(value: Email) = mapOf("address" to value.address, "verified" to value.verified)
}

class KotshiTokenJsonAdapter : MapJsonAdapter<Token>("Token") {
    override fun fromMap(m: JsonMap) =
        Token(m.string("userId") ?: m.required("userId"), m.string("authToken") ?: m.required("authToken"))
    override fun toMap(value: Token) = mapOf("userId" to value.userId, "authToken" to value.authToken)
}

class KotshiSimpleRoomJsonAdapter : MapJsonAdapter<SimpleRoom>("SimpleRoom") {
    override fun fromMap(m: JsonMap) = SimpleRoom(m.string("_id") ?: m.required("_id"), m.string("name"))
    override fun toMap(value: SimpleRoom) = mapOf("_id" to value.id, "name" to value.name)
}

class KotshiSettingsOauthJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : MapJsonAdapter<SettingsOauth>("SettingsOauth") {
    override fun fromMap(m: JsonMap) = SettingsOauth()
    override fun toMap(value: SettingsOauth) = emptyMap<String, Any?>()
}
