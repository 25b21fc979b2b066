/*
 * Read receipt keyed by the JSON "_id" field that names its message by msgId; the remaining fields
 * are nullable.
 */
package chat.rocket.core.internal.realtime.socket.model

import com.squareup.moshi.Json

data class MessageRead(
    @Json(name = "_id") val id: String,
    val msgId: String,
    val readAck: Boolean?,
    val recvId: String?,
    val senderId: String?
)
