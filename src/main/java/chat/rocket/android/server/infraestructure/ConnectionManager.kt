/*
 * Fans one RocketChatClient's realtime traffic out to listeners. connect starts one consumer
 * coroutine on Dispatchers.IO for each client channel, only once per manager, and asks the client
 * to connect on every call. State changes reach every registered status channel. Messages and read
 * receipts reach only the channel subscribed for their room. Subscribing records the channel and
 * asks the client to subscribe, and unsubscribing undoes both. The factories below keep one client
 * and one manager per server url.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.DatabaseManager
import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.PlatformLogger
import chat.rocket.common.util.SocketErrorInterceptor
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.model.Message
import com.lanvitor.android.sdk.chat.IMClient
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Named

/**
 * The realtime connection to the chat server and what comes in on it: room changes are stored and the
 * unread sum handed to IMClient's room listener, notifications shown (IMClient decides when), call signals
 * handed to the RTC listener, and the messages and read receipts of the rooms a chat screen subscribed.
 */
class ConnectionManager(val client: RocketChatClient, private val dbManager: DatabaseManager) {
    /**
     * Copy-on-write, so the state consumer can iterate while screens add or remove channels from
     * other threads.
     */
    private val statusChannels = CopyOnWriteArrayList<Channel<State>>()
    /**
     * One channel per room id; a second subscribe for the same room replaces the first channel.
     */
    private val roomMessagesChannels = ConcurrentHashMap<String, Channel<Message>>()
    private val roomMessagesReadChannels = ConcurrentHashMap<String, Channel<List<MessageRead>>>()
    /**
     * Read and written only inside the synchronized connect, so the consumers start at most once.
     */
    private var started = false

    @Synchronized
    fun connect() {
        if (!started) {
            started = true
            // With an unlimited buffer the client's state sends never suspend, however slow the
            // consumer here is.
            val states = Channel<State>(Channel.UNLIMITED)
            client.addStateChannel(states)
            consume(states) { state -> statusChannels.forEach { launchSend(it, state) } }
            // Each room is saved on its own, then the whole room table is read back synchronously,
            // which this IO consumer allows.
            consume(client.roomsChannel) { room ->
                dbManager.processRooms(listOf(room))
                IMClient.getInstance().notifyRoomsUpdate(dbManager.chatRoomDao().getAllSync())
            }
            consume(client.notificationsChannel) { IMClient.getInstance().showNotification(it) }
            consume(client.signalingChannel) { IMClient.getInstance().rtcListener?.onSignalingReceived(it) }
            // A message whose room has no subscribed channel is dropped, not queued.
            consume(client.messagesChannel) { message -> roomMessagesChannels[message.roomId]?.let { launchSend(it, message) } }
            consume(client.messagesReadChannel) { (roomId, reads) -> roomMessagesReadChannels[roomId]?.let { launchSend(it, reads) } }
        }
        // Sits outside the started check, so every connect call reaches the client, not just the
        // first.
        client.connect()
    }

    fun disconnect() = client.disconnect()

    fun addStatusChannel(channel: Channel<State>) = statusChannels.add(channel)

    fun removeStatusChannel(channel: Channel<State>) = statusChannels.remove(channel)

    /**
     * The channel is registered before the subscription is made, so messages arriving right after
     * it find their channel.
     */
    fun subscribeRoomMessages(roomId: String, channel: Channel<Message>) {
        roomMessagesChannels[roomId] = channel
        client.subscribeRoomMessages(roomId)
    }

    /**
     * Removing the channel first means messages still arriving for the room are dropped rather
     * than sent to the old channel.
     */
    fun unsubscribeRoomMessages(roomId: String) {
        roomMessagesChannels.remove(roomId)
        client.unsubscribeRoomMessages(roomId)
    }

    fun subscribeRoomMessagesRead(roomId: String, channel: Channel<List<MessageRead>>) {
        roomMessagesReadChannels[roomId] = channel
        client.subscribeRoomMessagesRead(roomId)
    }

    fun unsubscribeRoomMessagesRead(roomId: String) {
        roomMessagesReadChannels.remove(roomId)
        client.unsubscribeRoomMessagesRead(roomId)
    }

    /**
     * The for loop ends when the source channel is closed.
     */
    private fun <T> consume(channel: ReceiveChannel<T>, handle: suspend (T) -> Unit) =
        GlobalScope.launch(Dispatchers.IO) { for (item in channel) handle(item) }

    /** Waits for the screen's own receiver without holding up the other events. */
    private fun <T> launchSend(channel: Channel<T>, item: T) =
        GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { channel.send(item) }
}

/** The state of the connection. */
val ConnectionManager.state: State get() = client.state

/** One connection a server. */
class ConnectionManagerFactory @Inject constructor(
    private val clientFactory: RocketChatClientFactory,
    private val databaseManagerFactory: chat.rocket.android.db.DatabaseManagerFactory
) {
    /**
     * Keys are url strings exactly as given, so two spellings of one server, such as with and
     * without a trailing slash, get two managers.
     */
    private val managers = HashMap<String, ConnectionManager>()

    @Synchronized
    fun create(url: String): ConnectionManager =
        managers.getOrPut(url) { ConnectionManager(clientFactory.create(url), databaseManagerFactory.create(url)) }
}

/** One client a server, on the app's HTTP client, with the app's name and version as its user agent. */
class RocketChatClientFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val repository: TokenRepository,
    private val logger: PlatformLogger,
    @Named("appName") private val appName: String,
    @Named("appVersion") private val appVersion: String,
    private val httpErrorInterceptor: HttpErrorInterceptor,
    private val socketErrorInterceptor: SocketErrorInterceptor
) {
    private val clients = HashMap<String, RocketChatClient>()

    @Synchronized
    fun create(url: String): RocketChatClient = clients.getOrPut(url) {
        RocketChatClient.create {
            httpClient = okHttpClient
            restUrl = url
            // For appName Chat and appVersion 2.1 the agent is Chat/2.1.
            userAgent = "$appName/$appVersion"
            tokenRepository = repository
            platformLogger = logger
            // The qualified this picks the factory's fields; the bare names would resolve to the
            // builder's own properties.
            httpErrorInterceptor = this@RocketChatClientFactory.httpErrorInterceptor
            socketErrorInterceptor = this@RocketChatClientFactory.socketErrorInterceptor
        }
    }
}
