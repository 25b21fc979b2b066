/*
 * The @Json annotation names rid as the JSON key for roomId, and type may be null.
 */
package chat.rocket.core.internal.model

import com.squareup.moshi.Json

data class ChatRoomPayload(
    @Json(name = "rid") val roomId: String,
    val type: String?
)
