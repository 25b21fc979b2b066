/*
 * Call signaling record for a room: channel name, call kind, a numeric type read from "t", and
 * optional sender and receiver details.
 */
package chat.rocket.core.internal.realtime.socket.model

import com.squareup.moshi.Json

/**
 * The suppression permits the capitalized RTCToken property name.
 */
@Suppress("PropertyName")
data class Signaling(@Json(name = "rid") val roomId: String,
                     val channelName: String,
                     val callingType: Int,
                     @Json(name = "t") val type: Int,
                     val fromIid: Int?,
                     val toIid: Int?,
                     val extra: String?,
                     val duration: Long?,
                     val RTCToken: String? = null,
                     val fromId: String? = null,
                     val deviceId: String?
                     )
