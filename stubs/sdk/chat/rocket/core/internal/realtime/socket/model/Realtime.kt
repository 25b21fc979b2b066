// Stand-in for the chat SDK (chat.rocket.core.internal.realtime.socket.model): the state of the realtime
// connection and what the server pushes on it to the logged-in user.
package chat.rocket.core.internal.realtime.socket.model

import chat.rocket.common.internal.JsonMap
import chat.rocket.common.internal.MapJsonAdapter
import com.squareup.moshi.Moshi

sealed class State {
    class Connecting : State()
    class Authenticating : State()
    class Connected : State()
    class Disconnected : State()
    /** Reconnecting in this many seconds. */
    class Waiting(val seconds: Int) : State()
    class WaitingForNetwork : State()

    override fun toString(): String = javaClass.simpleName
    override fun equals(other: Any?) = other != null && other.javaClass == javaClass
    override fun hashCode() = javaClass.hashCode()
}

/** A message for the user, to show as a notification while the app is in the background. */
data class SocketNotification(val payload: NotificationPayload, val text: String, val title: String)

/** A call signal (invite, accept, hang up …) sent to the user. */
data class SignalingNotification(val payload: Signaling)

/** The credentials the socket logs in with. */
data class SocketToken(val userId: String, val authToken: String)

class KotshiSocketTokenJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : MapJsonAdapter<SocketToken>("SocketToken") {
    override fun fromMap(m: JsonMap) = SocketToken(m.string("userId") ?: m.required("userId"), m.string("token") ?: m.required("token"))
    override fun toMap(value: SocketToken) = mapOf("userId" to value.userId, "token" to value.authToken)
}
