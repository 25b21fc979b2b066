/*
 * Runs one chat screen's conversation: it resolves or creates a room, loads the room's messages
 * from the local store and the server, sends and resends messages (uploading image or audio
 * attachments first), and passes live messages, read receipts and socket state on to listeners.
 * memoryMessageList is the shared in-memory copy of what has been shown, kept newest first. Every
 * load filters against it by id before reaching a listener, and paging reads its last element as
 * the oldest timestamp. Call setReceiveMessageSubscriber before the first loadHistoricalMessage,
 * because that load subscribes with whatever listener is held at that moment. Read marks are
 * dropped until loadRoomInfo or createChatWithShop has started the batching stream.
 */
package com.lanvitor.android.sdk.chat.chatroom

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.text.TextUtils
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.db.model.mapToRoom
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.state
import chat.rocket.android.util.Engine
import chat.rocket.android.util.FileUtils
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.android.util.extensions.md5
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.realtime.socket.model.MessageRead
import chat.rocket.core.internal.realtime.socket.model.State
import chat.rocket.core.internal.rest.createChatWithShop
import chat.rocket.core.internal.rest.createGroup
import chat.rocket.core.internal.rest.getRoomInfo
import chat.rocket.core.internal.rest.history
import chat.rocket.core.internal.rest.markMessageAsRead
import chat.rocket.core.internal.rest.markRoomAsRead
import chat.rocket.core.internal.rest.sendMessage
import chat.rocket.core.internal.rest.users
import chat.rocket.core.model.ChatRoom
import chat.rocket.core.model.Message
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.ChatCreateListener
import com.lanvitor.android.sdk.chat.listener.ConnectStatusListener
import com.lanvitor.android.sdk.chat.listener.KickedListener
import com.lanvitor.android.sdk.chat.listener.LoadMessagesListener
import com.lanvitor.android.sdk.chat.listener.MessageReadListener
import com.lanvitor.android.sdk.chat.listener.MessageStatusListener
import com.lanvitor.android.sdk.chat.listener.OnlineStatusListener
import com.lanvitor.android.sdk.chat.listener.ReceiveMessageListener
import com.lanvitor.android.sdk.chat.listener.UploadListener
import com.lanvitor.android.sdk.chat.model.constant.MsgStatusEnum
import com.lanvitor.android.sdk.chat.utils.extensions.isAudioAttachment
import com.lanvitor.android.sdk.chat.utils.extensions.isImageAttachment
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener
import com.lanvitor.android.sdk.media.core.model.MediaEntity
import com.lanvitor.android.sdk.media.core.model.MimeType
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import org.threeten.bp.Instant
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The repositories, database manager and connection manager are all taken from
 * IMClient.getInstance(); only the listeners, channels, strategy and message list belong to this
 * instance.
 */
class ChatManager(private val lifecycleOwner: LifecycleOwner) {

    internal val messagesRepository: MessagesRepository =
            IMClient.getInstance().messagesRepository

    private val connectionManager = IMClient.getInstance().connectManager
    internal val client: RocketChatClient = connectionManager.client
    /**
     * Holds the subscription made by setMarkMessagesReadStream; each new call replaces it.
     */
    internal var disposable: Disposable? = null
    internal var roomId: String? = null
    internal var messageReadListener: MessageReadListener? = null
    internal var messageStatusListener: MessageStatusListener? = null
    internal var uploadProgressListener: UploadListener? = null
    internal var connectStatusListener: ConnectStatusListener? = null
    private var receiveMessageListener: ReceiveMessageListener? = null
    private var onlineStatusListener: OnlineStatusListener? = null
    internal var kickedListener: KickedListener? = null
    /**
     * The last socket state seen by subscribeState; it decides whether a non-Connected state is
     * forwarded.
     */
    internal var lastState: State? = null


    /**
     * Capacity 0 makes these rendezvous channels: a sender suspends until the matching receive
     * loop takes the item.
     */
    internal val stateChannel = Channel<State>(0)
    internal val messagesChannel = Channel<Message>(0)
    internal val messageReadChannel = Channel<List<MessageRead>>(0)


    internal val dbManager: DatabaseManager = IMClient.getInstance().databaseManager
    private val usersRepository: UsersRepository = IMClient.getInstance().usersRepository
    private val chatRoomRepository: ChatRoomsRepository = IMClient.getInstance().roomRepository

    /**
     * Coroutines started with launchUI(strategy), and the receive loops that add strategy.jobs to
     * their context, are tied to this Job.
     */
    internal val strategy: CancelStrategy = CancelStrategy(lifecycleOwner, Job())

    /**
     * Ordered newest first: prependMessages inserts newer messages at index 0 and appendMessages
     * adds older pages at the end.
     */
    internal val memoryMessageList: MutableList<Message> = ArrayList()


    /**
     * The observer is registered at construction, so cleanup on ON_DESTROY needs no call from the
     * screen.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                strategy.cancel()
                ChatManagerLifecycleObserver(this@ChatManager).onDestroy()
                Timber.d("Cancelling subscription for room $roomId")
            }
        })
    }

    /**
     * The create block runs only when something subscribes, so readEmitter stays null until
     * setMarkMessagesReadStream subscribes; this makes the declaration order of the two fields
     * harmless.
     */
    private val markReportStream: Observable<String> =
            Observable.create { emitter ->
                readEmitter = emitter
            }
    /**
     * Each subscription to markReportStream overwrites this with its own emitter, so ids always go
     * to the newest subscription.
     */
    private var readEmitter: ObservableEmitter<String>? = null

    /**
     * Reads the room through the rooms repository and reports failure when it is null or the call
     * throws RocketChatException.
     */
    fun loadRoomInfo(roomId: String, listener: ChatCreateListener) {

        launchUI(strategy) {
            try {
                val chatRoom = chatRoomRepository.loadRoomInfo(roomId)
                if (null == chatRoom) {
                    listener.onChatCreateFail()
                    return@launchUI
                }
                var phone: String? = null
                // For Support rooms the phone is taken from a member other than the current user;
                // the loop keeps the last match, so with members [me, A, B] B's phone is passed.
                if (chatRoom.type is RoomType.Support) {
                    val roomMember = usersRepository.getRoomMember(chatRoom.id, chatRoom.type)
                    if (null != roomMember) {
                        for (user in roomMember) {
                            if (user.id != IMClient.getInstance().currentUserId) {
                                phone = user.phone
                            }
                        }
                    }
                }
                listener.onChatCreateSuccess(chatRoom, phone)
            } catch (ex: RocketChatException) {
                listener.onChatCreateFail()
            }
        }
        // Runs right after the launch, before the room lookup finishes.
        setMarkMessagesReadStream()

    }

    /**
     * Creates the group on the server, then fetches its full room info by the new id; no phone is
     * looked up for groups.
     */
    fun createGroup(iids: Array<String>, appName: String, listener: ChatCreateListener) {

        launchUI(strategy) {
            try {
                val createdRoom = client.createGroup(iids.toList(), appName)
                val chatRoom = client.getRoomInfo(createdRoom.id)
                if (null == chatRoom) {
                    listener.onChatCreateFail()
                    return@launchUI
                }
                listener.onChatCreateSuccess(chatRoom, null)
            } catch (ex: RocketChatException) {
                listener.onChatCreateFail()
            }
        }
    }

    fun createChatWithShop(imcode: String, listener: ChatCreateListener) {
        launchUI(strategy) {
            try {
                //先尝试从本地获取 ，获取不到服务器获取
                var chatRoom: ChatRoom? = null
                val currentUser = IMClient.getInstance().currentUser
                if (null != currentUser) {
                    try {
                        // The local key joins the current username and imcode with '@'; database
                        // exceptions are only printed, and the code then falls back to the server.
                        val room = dbManager.findRoom("${currentUser.username}@$imcode")
                        chatRoom = if (null == room) null else mapToRoom(room)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (null == chatRoom) {
                    // Only reached when there is no current user or no stored room; the server
                    // room is then created and its info fetched.
                    val createdRoom = client.createChatWithShop(imcode)
                    chatRoom = client.getRoomInfo(createdRoom.id)
                }
                if (null == chatRoom) {
                    listener.onChatCreateFail()
                    return@launchUI
                }
                // Unlike loadRoomInfo, the other member's phone is looked up whatever the room
                // type is.
                val roomMember = usersRepository.getRoomMember(chatRoom.id, chatRoom.type)
                var phone: String? = null
                if (null != roomMember) {
                    for (user in roomMember) {
                        if (user.id != IMClient.getInstance().currentUserId) {
                            phone = user.phone
                        }
                    }
                }
                listener.onChatCreateSuccess(chatRoom, phone)
            } catch (ex: RocketChatException) {
                listener.onChatCreateFail()
            }
        }
        setMarkMessagesReadStream()

    }


    /**
     * The first call reads from the local store and subscribes to live updates; later calls page
     * backwards from the oldest message already in memory.
     */
    fun loadHistoricalMessage(roomId: String, roomType: RoomType, count: Long, listener: LoadMessagesListener) {
        launchUI(strategy) {
            try {
                if (memoryMessageList.isEmpty()) {//为首次加载
                    val messageList = messagesRepository.getRecentMessages(roomId, count)
                    // Runs before filtering, so messages left in sending state by an earlier
                    // session are shown as failed.
                    processSendingMessage(messageList)
                    if (messageList.isEmpty()) {//数据库没有消息记录
                        // Launches its own coroutine, so the subscriptions below start without
                        // waiting for the server page.
                        loadNewMessage(roomId, roomType, count, listener)
                    } else {//数据库存在消息记录
                        val result = filterMessages(messageList)
                        appendMessages(result)
                        listener.onLoadMessageSuccess(result, true)
                        try {
                            // Read-user enrichment mutates the messages already handed to the
                            // listener; its RocketChatException is only logged, so the load still
                            // counts as a success.
                            getReads(roomId, result)
                        } catch (ex: RocketChatException) {
                            Timber.e(ex)
                        }
                        // Fetches anything newer than the stored messages, which may have arrived
                        // while this screen was closed.
                        loadMissMessages(roomId, roomType, count, listener)

                    }
                    // These subscriptions and the read mark happen only on the first load, because
                    // later calls take the else branch.
                    subscribeMessages(roomId, receiveMessageListener)
                    subscribeState()
                    subscribeReadMessagesState(roomId)
                    markRoomAsRead(roomId, true)
                } else { //已经加载过消息记录，分页加载
                    // The last element is the oldest, because the list is kept newest first.
                    val oldestTs = memoryMessageList.last().timestamp
                    val olderMessages = messagesRepository.getBeforeMessages(roomId, oldestTs, count)
                    processSendingMessage(olderMessages)
                    val mergedList: List<Message>
                    // With count 20 and 12 local messages, the server is asked for 8 more, older
                    // than the oldest local one or older than oldestTs when nothing was found
                    // locally.
                    if (olderMessages.size < count) {//数据库取到数据不够加载
                        val instant: Instant
                        if (olderMessages.isEmpty()) {
                            instant = Instant.ofEpochMilli(oldestTs)
                        } else {
                            instant = Instant.ofEpochMilli(olderMessages.last().timestamp)
                        }
                        val latest = instant.toString()
                        // The server page is saved before merging, so the next page can come from
                        // the store.
                        val history = client.history(roomId, roomType, count - olderMessages.size, null, latest)
                        messagesRepository.saveAll(history.result)
                        val merged = olderMessages.toMutableList()
                        merged.addAll(history.result)
                        mergedList = merged
                    } else {
                        mergedList = olderMessages
                    }
                    val result = filterMessages(mergedList)
                    appendMessages(result)
                    listener.onLoadMessageSuccess(result, true)
                }
            } catch (error: Exception) {
                Timber.e(error)
                listener.onLoadMessageFail()
            }
        }
    }

    /**
     * Used when the store has nothing for the room: fetches up to count messages with the current
     * time as the latest bound and stores them.
     */
    private fun loadNewMessage(roomId: String, roomType: RoomType, count: Long, listener: LoadMessagesListener) {
        launchUI(strategy) {
            try {
                val instant = Instant.ofEpochMilli(IMClient.getInstance().currentTime)
                val latest = instant.toString()
                val history = client.history(roomId, roomType, count, null, latest)
                messagesRepository.saveAll(history.result)
                val result = filterMessages(history.result)
                appendMessages(result)
                listener.onLoadMessageSuccess(result, true)
            } catch (ex: RocketChatException) {
                Timber.e(ex)
                listener.onLoadMessageFail()
            }
        }
    }

    /**
     * Catches up on the newer side and reports its results with false, unlike the paging loads,
     * which pass true.
     */
    fun loadMissMessages(roomId: String, roomType: RoomType, count: Long, listener: LoadMessagesListener) {

        launchUI(strategy) {
            try {
                val lastSyncDate = messagesRepository.getLastSyncDate(roomId)
                val firstOrNull = memoryMessageList.firstOrNull()
                var minTs: Long? = null
                if (null != firstOrNull) {
                    // Takes the earlier of the newest shown timestamp and the last sync date; a
                    // null sync date counts as 0, giving the epoch.
                    minTs = Math.min(firstOrNull.timestamp, lastSyncDate ?: 0L)
                }
                val instant = Instant.ofEpochMilli(minTs ?: 0L)
                val oldest = instant.toString()
                val history = client.history(roomId, roomType, count, oldest)
                if (history.result.isEmpty()) {
                    listener.onLoadMessageSuccess(emptyList(), false)
                    return@launchUI
                }
                messagesRepository.saveAll(history.result)
                // The first server message's timestamp becomes the sync date used by the next
                // call.
                messagesRepository.saveLastSyncDate(roomId, history.result.first().timestamp)
                val result = filterMessages(history.result)
                prependMessages(history.result)
                listener.onLoadMessageSuccess(result, false)
                // A full page suggests more are waiting, so the method calls itself; the next
                // round recomputes the bound from the list and the sync date just updated.
                if (history.result.size.toLong() == count) {
                    loadMissMessages(roomId, roomType, count, listener)
                }
            } catch (exception: RocketChatException) {
                listener.onLoadMessageFail()
            }
        }

    }

    //需要先加载消息记录
    fun resendMessage(msgId: String) {
        // Only messages already in memoryMessageList can be resent; an unknown id does nothing.
        val message = memoryMessageList.firstOrNull { it.id == msgId }
        if (null != message) {
            // retry is passed on as resend; the message is restamped, and prependMessages skips it
            // because its id is already listed.
            sendMessage(message, true)
        }
    }


    /**
     * Each message gets its own coroutine, so sends are started in order but may finish in any
     * order.
     */
    fun sendMessages(messages: List<Message>) {
        for (message in messages) {
            sendMessage(message)
        }
    }

    fun connectSocket() {
        connectionManager.connect()
    }


    /**
     *  只发送文本和表情 文件信息
     */
    fun sendMessage(msg: Message, retry: Boolean = false) {
        launchUI(strategy) {
            // The timestamp is replaced with the client's current time before the message is
            // shown.
            msg.timestamp = IMClient.getInstance().currentTime
            // The message is listed before the network call, so it is visible while sending.
            prependMessages(listOf(msg))
            try {
                // The stored copy is marked unread and sending; if the app dies before the send
                // completes, processSendingMessage turns it to fail on a later load.
                val sendingMsg = msg.copy(
                        unread = true,
                        state = MsgStatusEnum.sending.value
                )
                messagesRepository.save(sendingMsg)
                messageStatusListener?.onMessageStatusChange(sendingMsg)
                // Messages that need an upload stop here. Sending finishes through
                // UploadAttachmentListener once the upload reports back.
                if (needUploadAttachment(msg)) {
                    uploadAttachment(msg)
                    return@launchUI
                }
                val msgSend = client.sendMessage(msg.id, msg.roomId, msg.type,
                        msg.message,
                        avatar = msg.avatar, attachs = msg.attachments,
                        msgExtension = msg.msgExtension, extensionType = msg.extensionType,
                        resend = retry)
                // The server's returned message is stored with the local attachment list carried
                // over from the original.
                val sentMsg = msgSend.copy(attachments = msg.attachments, unread = true)
                messagesRepository.save(sentMsg)
                messageStatusListener?.onMessageStatusChange(sentMsg)
            } catch (exception: RocketChatException) {
                // Only the listener hears about the failure; the stored row keeps its sending
                // state until a later load changes it.
                val msgFail = msg.copy(state = MsgStatusEnum.fail.value)
                messageStatusListener?.onMessageStatusChange(msgFail)
            }
        }
    }


    /**
     * The listener is read when loadHistoricalMessage first subscribes, so setting it afterwards
     * does not reach the existing loop.
     */
    fun setReceiveMessageSubscriber(roomId: String, listener: ReceiveMessageListener) {
        this.receiveMessageListener = listener
        this.roomId = roomId
    }

    fun setUploadListener(listener: UploadListener) {
        this.uploadProgressListener = listener
    }

    fun setMessageStatusListener(messageStatusListener: MessageStatusListener?) {
        this.messageStatusListener = messageStatusListener
    }

    fun setConnectStatusListener(connectStatusListener: ConnectStatusListener?) {
        this.connectStatusListener = connectStatusListener
    }

    fun setMessageReadListener(messageReadListener: MessageReadListener?) {
        this.messageReadListener = messageReadListener
    }

    fun setKickedOutListener(kickedListener: KickedListener?) {
        this.kickedListener = kickedListener
    }


    /**
     *  订阅消息变化
     */
    private fun subscribeMessages(roomId: String, handleMessage: ReceiveMessageListener?) {
        // The channel receives all messages; those whose roomId differs are dropped without
        // notice.
        connectionManager.run {
            subscribeRoomMessages(roomId, messagesChannel)
            // The loop ends only when its coroutine is cancelled through the Job in its context.
            GlobalScope.launch(Dispatchers.IO + strategy.jobs) {
                while (true) {
                    val message = messagesChannel.receive()
                    if (message.roomId == roomId) {
                        notifyMessageReceived(handleMessage, message)
                        messagesRepository.save(message)
                    }
                }
            }
        }
    }


    /**
     *  订阅会话消息的状态
     */
    private fun subscribeReadMessagesState(roomId: String) {
        connectionManager.run {
            // Each batch first tells the listener the message ids with true, then records the
            // reader for each entry in the store.
            subscribeRoomMessagesRead(roomId, messageReadChannel)
            GlobalScope.launch(Dispatchers.IO + strategy.jobs) {
                while (true) {
                    val list = messageReadChannel.receive()
                    messageReadListener?.onSuccess(list.map { it.msgId }, true)
                    for (messageRead in list) {
                        messagesRepository.updateMessageReadUsers(messageRead.msgId, messageRead.recvId)
                    }
                }
            }
        }
    }


    /**
     *  订阅socket状态
     */
    private suspend fun subscribeState() {
        Timber.d("Subscribing to Status changes")
        // The state at subscription time seeds lastState, so a drop seen first is forwarded only
        // if the socket was already connected.
        lastState = connectionManager.state
        connectionManager.run { addStatusChannel(stateChannel) }
        GlobalScope.launch(Dispatchers.IO + strategy.jobs) {
            while (true) {
                val state = stateChannel.receive()
                when (state) {
                    is State.Connected -> {
                        connectStatusListener?.onStatusChange(state)
                        Timber.d("Activity connected via websocket")
                    }
                    is State.Disconnected -> {
                        // Non-Connected states are forwarded only right after Connected: for
                        // Connected, Disconnected, Connecting, Connected the listener sees
                        // Disconnected and Connected but not Connecting.
                        if (lastState is State.Connected) {
                            connectStatusListener?.onStatusChange(state)
                        }
                        Timber.d("Activity disconnected from websocket")
                    }
                    is State.Waiting -> {
                        if (lastState is State.Connected) {
                            connectStatusListener?.onStatusChange(state)
                        }
                        Timber.d("Activity waiting for connection with websocket")
                    }
                    is State.WaitingForNetwork -> {
                        if (lastState is State.Connected) {
                            connectStatusListener?.onStatusChange(state)
                        }
                        Timber.d("Activity waiting for network to initiate connection with websocket")
                    }
                    is State.Authenticating -> {
                        if (lastState is State.Connected) {
                            connectStatusListener?.onStatusChange(state)
                        }
                        Timber.d("Activity authenticating with websocket")
                    }
                    is State.Connecting -> {
                        if (lastState is State.Connected) {
                            connectStatusListener?.onStatusChange(state)
                        }
                        Timber.d("Activity connecting with websocket")
                    }
                }
                lastState = state
            }
        }
    }


    /**
     * Reads stored reader ids for messages whose read count is above zero, loads all those users
     * in one server call and attaches them to each message.
     */
    private suspend fun getReads(roomId: String, messages: List<Message>) {
        withContext(Dispatchers.IO) {
            val usersIdSet = hashSetOf<String>()
            for (message in messages) {
                // Messages with no reads are skipped, so they make no store lookup.
                if (message.messageReadCount > 0) {
                    val roomMessageRead = messagesRepository.getUserMessageRead(message.id)
                    if (roomMessageRead.isNotEmpty()) {
                        message.messageReadUsers = ArrayList(roomMessageRead)
                        usersIdSet.addAll(roomMessageRead)
                    }
                }
            }

            if (usersIdSet.isNotEmpty()) {
                // The ids go in a set, so a user who read several messages is fetched once.
                val usersList = client.users(usersIdSet)
                val usersMap = usersList.associateBy({ it.id }, { it })
                for (message in messages) {
                    if (null != message.messageReadUsers) {
                        message.roomMessageReadUsers = mutableListOf()
                        // Ids with no matching user in the response are skipped.
                        for (key in message.messageReadUsers!!) {
                            usersMap[key]?.let { message.roomMessageReadUsers.add(it) }
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs in GlobalScope without strategy.jobs, so it is not cancelled with the screen; isEnter
     * is true on first load and false on unsubscribe.
     */
    private fun markRoomAsRead(roomId: String, isEnter: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                client.markRoomAsRead(roomId, isEnter)
            } catch (ex: RocketChatException) {
                Timber.d("markRoomAsRead exception")
            }
        }
    }

    // Read receipts are collected and reported in batches every 2 seconds
    private fun setMarkMessagesReadStream() {

        // buffer emits a list every 2000 ms, even when no ids arrived, hence the empty check
        // below.
        this.disposable = markReportStream.buffer(2000, TimeUnit.MILLISECONDS)
                .subscribe({
                    launchUI(strategy) {
                        try {
                            // With no ids in the window, no request is made.
                            if (it.isEmpty()) {
                                return@launchUI
                            }
                            client.markMessageAsRead(it)
                        } catch (ex: RocketChatException) {
                            Timber.e(ex)
                        }
                    }
                }, {
                    Timber.e(it)
                })
    }

    /** Deletes the stored message (the chat screen removed it from its list). */
    fun removeMessageFromDatabase(msgId: String) {
        launchUI(strategy) { removeMessageFromDatabase(messagesRepository, msgId) }
    }

    fun markMessageAsRead(msgId: String) {
        // Ids sent before the stream is subscribed are dropped because the emitter is still null.
        readEmitter?.onNext(msgId)
    }

    /**
     * Marks the room read on leaving, stops both room subscriptions and the state channel, and
     * clears most listeners.
     */
    fun unsubscribeMessages(chatRoomId: String) {
        markRoomAsRead(chatRoomId, false)
        connectionManager.run {
            unsubscribeRoomMessages(chatRoomId)
            unsubscribeRoomMessagesRead(chatRoomId)
            removeStatusChannel(stateChannel)
        }
        // messageReadListener and kickedListener are left as they were set.
        onlineStatusListener = null
        uploadProgressListener = null
        connectStatusListener = null
        receiveMessageListener = null
        messageStatusListener = null

    }


    /**
     * Only the first attachment is uploaded; the message must have attachments, as
     * needUploadAttachment has already checked.
     */
    private fun uploadAttachment(message: Message) {
        val attachments = message.attachments!!
        // Audio is checked before image, so an attachment matching both is uploaded as audio.
        val attachment = attachments[0]
        val mediaEntity: MediaEntity
        if (attachment.isAudioAttachment()) {
            mediaEntity = MediaEntity.newBuilder()
                    .fileType(MimeType.ofAudio())
                    .localPath(attachment.audioPath)
                    .build()
        } else if (attachment.isImageAttachment()) {
            mediaEntity = MediaEntity.newBuilder()
                    .fileType(MimeType.ofImage())
                    .localPath(attachment.imagePath)
                    .build()
        } else {
            // Other attachment types start no upload and return with no listener call.
            return
        }
        val context = IMClient.getInstance().application
        // UploadAttachmentListener receives this manager, the attachment and the message, so it
        // can finish the send once the upload reports back.
        uploadMediaEntity(context, mediaEntity, UploadAttachmentListener(this, attachment, message))
    }

    /**
     * Images are compressed to a new file before upload, and audio gets a random file name; an
     * empty local path stops here with no callback.
     */
    private fun uploadMediaEntity(context: Context, mediaEntity: MediaEntity, processorListener: OnProcessorListener) {

        val path = mediaEntity.localPath
        if (TextUtils.isEmpty(path)) {
            return
        }
        var audioId: String? = null
        if (mediaEntity.fileType == MimeType.ofImage()) {
            // The compressed file is named from the MD5 of the source path, or "temp" when that is
            // null, so the same source reuses one output name.
            val md5 = path.md5()
            val desFile = FileUtils.getOutputPicFile(context, md5 ?: "temp")!!

            try {
                Engine(File(path), desFile).compress()
            } catch (e: IOException) {
                processorListener.onFailed(e.message)
                return
            }
            // The entity is changed in place, so the upload reads the compressed file rather than
            // the source.
            mediaEntity.localPath = desFile.absolutePath
        } else if (mediaEntity.fileType == MimeType.ofAudio()) {
            // A random UUID with a .wav suffix names the uploaded audio.
            audioId = UUID.randomUUID().toString() + ".wav"
        }

        MediaUploader.asyncUploadMedia(null, mediaEntity, audioId, null, processorListener)
    }

    /**
     * Adds older messages at the end and skips ids already listed.
     */
    private fun appendMessages(messages: List<Message>) {
        for (message in messages) {
            if (!isContains(message)) {
                memoryMessageList.add(message)
            }
        }
    }

    /**
     * Iterating in reverse while inserting at 0 keeps the input order at the front: [a, b] gives
     * [a, b, ...].
     */
    internal fun prependMessages(messages: List<Message>) {
        for (message in messages.reversed()) {
            if (!isContains(message)) {
                memoryMessageList.add(0, message)
            }
        }
    }

    /**
     * Drops messages already in memory by id and sorts the rest newest first, matching the list's
     * order.
     */
    private fun filterMessages(messages: List<Message>): List<Message> {
        val distList = messages.filter { !isContains(it) }
        return distList.sortedByDescending { it.timestamp }
    }

    /**
     * A linear scan by id, so each check costs time in proportion to the list size.
     */
    private fun isContains(message: Message): Boolean {
        var result = false
        for (m in memoryMessageList) {
            if (message.id == m.id) {
                result = true
                break
            }
        }
        return result
    }

    private fun needUploadAttachment(msg: Message): Boolean {
        var needUpload = false
        val attachments = msg.attachments
        if (attachments != null && attachments.isNotEmpty()) {
            // True when the first attachment has a local image path without an image URL, or a
            // local audio path without an audio URL; && binds tighter than ||.
            if (!TextUtils.isEmpty(attachments[0].imagePath) && TextUtils.isEmpty(attachments[0].imageUrl) || !TextUtils.isEmpty(attachments[0].audioPath) && TextUtils.isEmpty(attachments[0].audioUrl)) {
                needUpload = true
            }
        }
        return needUpload
    }


    /**
     * Any loaded message still in sending state is taken as unfinished: it is set to fail in place
     * for display, and copies are saved in the background.
     */
    private fun processSendingMessage(messageList: List<Message>) {
        //消息展示前处理没发送成功的消息的状态
        val sendingMessages = arrayListOf<Message>()
        messageList
                .filter { null != it.state && it.state == MsgStatusEnum.sending.value }
                .forEach {
                    // The in-place change is what the caller shows; the copies are what gets
                    // stored.
                    it.state = MsgStatusEnum.fail.value
                    sendingMessages.add(it.copy(state = MsgStatusEnum.fail.value))
                }
        if (sendingMessages.isNotEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                messagesRepository.saveAll(sendingMessages)
            }
        }

    }


}
