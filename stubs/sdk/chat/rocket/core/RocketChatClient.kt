// Stand-in for the chat SDK's client (chat.rocket.core; not served by any registry): REST calls on OkHttp
// (rest/*.kt) and the realtime stream of the logged-in user over an OkHttp WebSocket, both against the
// server at restUrl. Frames on the socket are JSON objects named by "msg": the client sends "connect"
// (with its token), "sub"/"unsub" (a room's messages or read receipts) and "pong"; the server answers
// "connected" or "failed", "ready", "ping", and "changed" frames that carry a stream's event.
package chat.rocket.core

import chat.rocket.common.RocketChatException
import chat.rocket.common.internal.FallbackSealedClassJsonAdapter
import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.TimestampAdapter
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.NoOpLogger
import chat.rocket.common.util.PlatformLogger
import chat.rocket.common.util.SocketErrorInterceptor
import chat.rocket.core.internal.AttachmentAdapterFactory
import chat.rocket.core.internal.ReactionsAdapter
import chat.rocket.core.internal.realtime.socket.message.model.MessageType
import chat.rocket.core.internal.realtime.socket.message.model.SocketMessage
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.SignalingNotification
import chat.rocket.core.internal.realtime.socket.model.Signaling
import chat.rocket.core.internal.realtime.socket.model.SocketNotification
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Message
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class RocketChatClient private constructor(builder: Builder) {
    val httpClient: OkHttpClient = builder.httpClient ?: OkHttpClient()
    val restUrl: String = builder.restUrl.trimEnd('/')
    val userAgent: String = builder.userAgent
    val tokenRepository: TokenRepository = builder.tokenRepository ?: error("a token repository is needed")
    val logger: PlatformLogger = builder.platformLogger
    internal val httpErrorInterceptor: HttpErrorInterceptor? = builder.httpErrorInterceptor
    private val socketErrorInterceptor: SocketErrorInterceptor? = builder.socketErrorInterceptor

    val moshi: Moshi = Moshi.Builder()
        .add(FallbackSealedClassJsonAdapter.ADAPTER_FACTORY)
        .add(KotshiAdapters)
        .add(AttachmentAdapterFactory(logger))
        .add(Long::class.javaObjectType, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
        .add(java.lang.Long.TYPE, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
        .add(ReactionsAdapter())
        .build()

    /** The rooms of the user as they change (a new message, the unread count, a renamed or hidden room). */
    val roomsChannel = Channel<ChatRoom>(Channel.UNLIMITED)
    /** Messages to show as a notification. */
    val notificationsChannel = Channel<SocketNotification>(Channel.UNLIMITED)
    /** Call signals for the user. */
    val signalingChannel = Channel<SignalingNotification>(Channel.UNLIMITED)
    /** New messages of the rooms subscribed with subscribeRoomMessages. */
    val messagesChannel = Channel<Message>(Channel.UNLIMITED)
    /** Read receipts (with their room id) of the rooms subscribed with subscribeRoomMessagesRead. */
    val messagesReadChannel = Channel<Pair<String, List<MessageRead>>>(Channel.UNLIMITED)

    @Volatile
    var state: State = State.Disconnected()
        private set
    private val stateChannels = CopyOnWriteArrayList<SendChannel<State>>()
    private val subscriptions = LinkedHashMap<String, Pair<String, String>>()
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "chat-socket").apply { isDaemon = true } }
    private var socket: WebSocket? = null
    private var reconnect: ScheduledFuture<*>? = null
    private var wanted = false

    class Builder {
        var httpClient: OkHttpClient? = null
        var restUrl: String = ""
        var userAgent: String = "RocketChat"
        var tokenRepository: TokenRepository? = null
        var platformLogger: PlatformLogger = NoOpLogger
        var httpErrorInterceptor: HttpErrorInterceptor? = null
        var socketErrorInterceptor: SocketErrorInterceptor? = null
        fun build() = RocketChatClient(this)
    }

    /** A REST call whose answer is read as T (R names what the caller takes from it). */
    fun <T, R> handleRestCall(request: Request, type: Type): T =
        chat.rocket.core.internal.rest.handleRestCall(this, request, type)

    companion object {
        fun create(init: Builder.() -> Unit) = Builder().apply(init).build()
    }

    fun addStateChannel(channel: SendChannel<State>) {
        stateChannels.add(channel)
    }

    fun removeStateChannel(channel: SendChannel<State>) {
        stateChannels.remove(channel)
    }

    /** Opens the socket with the stored token (none stored: nothing happens); it reconnects until disconnect(). */
    @Synchronized
    fun connect() {
        wanted = true
        if (socket != null) return
        val token = tokenRepository.get(restUrl) ?: return
        setState(State.Connecting())
        val request = Request.Builder().url(restUrl.replaceFirst("http", "ws") + "/websocket")
            .header("User-Agent", userAgent).build()
        socket = httpClient.newWebSocket(request, Listener())
        // In this stub the connect frame carries the user id and token itself; the server's
        // realtime API speaks Meteor DDP, whose connect frame holds only the protocol version, and
        // the login then follows as a "login" method call with the token as a resume token.
        send(mapOf("msg" to "connect", "userId" to token.userId, "token" to token.authToken))
        setState(State.Authenticating())
    }

    @Synchronized
    fun disconnect() {
        wanted = false
        reconnect?.cancel(false)
        socket?.close(1000, "disconnect")
        socket = null
        setState(State.Disconnected())
    }

    /** Sends the room's new messages to messagesChannel from now on. */
    fun subscribeRoomMessages(roomId: String) = subscribe("room-messages", roomId)

    /** Sends the room's read receipts to messagesReadChannel from now on. */
    fun subscribeRoomMessagesRead(roomId: String) = subscribe("room-messages-read", roomId)

    fun unsubscribeRoomMessages(roomId: String) = unsubscribe("room-messages", roomId)

    fun unsubscribeRoomMessagesRead(roomId: String) = unsubscribe("room-messages-read", roomId)

    @Synchronized
    private fun subscribe(name: String, roomId: String) {
        val id = "$name/$roomId"
        if (subscriptions.put(id, name to roomId) == null && state is State.Connected) sendSub(id, name, roomId)
    }

    @Synchronized
    private fun unsubscribe(name: String, roomId: String) {
        val id = "$name/$roomId"
        if (subscriptions.remove(id) != null) send(mapOf("msg" to "unsub", "id" to id))
    }

    /**
     * Subscriptions here are named "room-messages" or "room-messages-read" with the room id alone
     * as params, whereas the server's message stream is "stream-room-messages", subscribed with
     * the room id and a boolean.
     */
    private fun sendSub(id: String, name: String, roomId: String) =
        send(mapOf("msg" to "sub", "id" to id, "name" to name, "params" to listOf(roomId)))

    private fun send(frame: Map<String, Any?>) {
        socket?.send(moshi.adapter(Map::class.java).toJson(frame))
    }

    private fun setState(state: State) {
        this.state = state
        stateChannels.forEach { it.trySend(state) }
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val head = moshi.adapter(SocketMessage::class.java).fromJson(text)!!
            synchronized(this@RocketChatClient) {
                if (webSocket != socket) return
                when (head.type) {
                    is MessageType.Connected -> {
                        setState(State.Connected())
                        subscriptions.forEach { (id, sub) -> sendSub(id, sub.first, sub.second) }
                    }
                    is MessageType.Failed -> {
                        val error = RocketChatException(head.error?.message ?: head.errorReason, head.error?.errorCode ?: 0)
                        disconnect()
                        socketErrorInterceptor?.onSocketFail(error)
                    }
                    is MessageType.Ping -> send(mapOf("msg" to "pong"))
                    is MessageType.Changed -> changed(head.collection, text)
                    else -> logger.debug("socket: $text")
                }
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)

        private fun closed(webSocket: WebSocket) = synchronized(this@RocketChatClient) {
            if (webSocket != socket) return@synchronized
            socket = null
            if (wanted) {
                setState(State.Waiting(3))
                reconnect = timer.schedule({ connect() }, 3, TimeUnit.SECONDS)
            } else {
                setState(State.Disconnected())
            }
        }
    }

    /** A "changed" frame: {"collection", "fields": {"eventName", "args": [...]}}. */
    private fun changed(collection: String?, text: String) {
        @Suppress("UNCHECKED_CAST")
        val fields = (moshi.adapter(Map::class.java).fromJson(text)!!["fields"] as Map<String, Any?>)
        val event = fields["eventName"] as String?
        val arg = (fields["args"] as List<*>).first()
        // The stub matches user events on the collection "user" and plain event names, and takes
        // the first arg as the payload; the server sends them on "stream-notify-user" with event
        // names like "<userId>/rooms-changed", and a rooms-changed frame's first arg is the kind
        // of change ("inserted", "updated" or "removed"), with the room after it.
        when ("$collection/$event") {
            "user/rooms-changed" -> roomsChannel.trySend(moshi.adapter(ChatRoom::class.java).fromJsonValue(arg)!!)
            "user/notification" -> notificationsChannel.trySend(moshi.adapter(SocketNotification::class.java).fromJsonValue(arg)!!)
            "user/signaling" -> signalingChannel.trySend(SignalingNotification(moshi.adapter(Signaling::class.java).fromJsonValue(arg)!!))
            else -> when (collection) {
                "room-messages" -> messagesChannel.trySend(moshi.adapter(Message::class.java).fromJsonValue(arg)!!)
                "room-messages-read" -> messagesReadChannel.trySend(event!! to
                    moshi.adapter<List<MessageRead>>(Types.newParameterizedType(List::class.java, MessageRead::class.java)).fromJsonValue(arg)!!
                )
                else -> logger.debug("socket: unknown event $collection/$event")
            }
        }
    }
}

/**
 * The SDK's JSON adapters by name: a model's adapter is Kotshi<Model>JsonAdapter beside it, built with the
 * Moshi instance (and the type arguments of a generic model) where its constructor takes them.
 */
private object KotshiAdapters : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val raw = Types.getRawType(type)
        if (annotations.isNotEmpty() || raw.isPrimitive || raw.isArray || raw.`package` == null) return null
        val adapter = try {
            Class.forName("${raw.`package`.name}.Kotshi${raw.simpleName}JsonAdapter")
        } catch (e: ClassNotFoundException) {
            return null
        }
        val constructor = adapter.constructors.maxByOrNull { it.parameterCount }!!
        return when (constructor.parameterCount) {
            0 -> constructor.newInstance()
            1 -> constructor.newInstance(moshi)
            else -> constructor.newInstance(moshi, (type as ParameterizedType).actualTypeArguments)
        } as JsonAdapter<*>
    }
}
