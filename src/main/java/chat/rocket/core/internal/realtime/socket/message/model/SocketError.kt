/*
 * Holds an error code and message; Moshi reads the code from the JSON "error" key.
 */
package chat.rocket.core.internal.realtime.socket.message.model

import com.squareup.moshi.Json

data class SocketError(@Json(name = "error") val errorCode: Int?,
                       val message: String?)
