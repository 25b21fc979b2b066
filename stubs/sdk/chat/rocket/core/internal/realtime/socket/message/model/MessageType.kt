// Stand-in for the chat SDK (chat.rocket.core.internal.realtime.socket.message.model): the kinds of frame
// on the realtime socket ("msg") and the adapters of a frame's head and its error.
package chat.rocket.core.internal.realtime.socket.message.model

import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import com.squareup.moshi.Moshi

sealed class MessageType(private val code: String) {
    /** The socket accepted the login token. */
    class Connected : MessageType("connected")
    /** The socket refused it (the frame's error says why). */
    class Failed : MessageType("failed")
    class Ping : MessageType("ping")
    class Pong : MessageType("pong")
    /** A subscription is ready. */
    class Ready : MessageType("ready")
    /** Something changed in a stream the client subscribed to. */
    class Changed : MessageType("changed")
    class Error : MessageType("error")
    class Unknown(code: String) : MessageType(code)

    override fun toString() = code

    companion object {
        @JvmStatic
        fun of(code: String): MessageType = listOf(Connected(), Failed(), Ping(), Pong(), Ready(), Changed(), Error())
            .firstOrNull { it.code == code } ?: Unknown(code)
    }
}

class KotshiSocketErrorJsonAdapter : MapJsonAdapter<SocketError>("SocketError") {
    override fun fromMap(m: JsonMap) = SocketError(m.int("error"), m.string("message"))
    override fun toMap(value: SocketError) = mapOf("error" to value.errorCode, "message" to value.message)
}

class KotshiSocketMessageJsonAdapter(moshi: Moshi) : MapJsonAdapter<SocketMessage>("SocketMessage") {
    private val error = moshi.adapter(SocketError::class.java)
    override fun fromMap(m: JsonMap) = SocketMessage(
        MessageType.of(m.string("msg") ?: m.required("msg")), m.string("id"), m.string("collection"), m.string("reason"), m.obj("error", error)
    )
    override fun toMap(value: SocketMessage) = mapOf(
        "msg" to value.type.toString(), "id" to value.id, "collection" to value.collection, "reason" to value.errorReason,
        "error" to error.toJsonValue(value.error)
    )
}
