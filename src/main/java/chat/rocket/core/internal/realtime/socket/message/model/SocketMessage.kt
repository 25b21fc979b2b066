/*
 * Parsed form of a socket frame: the "msg" key gives its type, "reason" gives errorReason, and
 * error holds nested details.
 */
package chat.rocket.core.internal.realtime.socket.message.model

import com.squareup.moshi.Json

data class SocketMessage(
        @Json(name = "msg") val type: MessageType,
        val id: String?,
        val collection: String?,
        @Json(name = "reason") val errorReason: String?,
        val error: SocketError?
)
