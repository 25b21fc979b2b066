/*
 * Owns one server's database and the rules for storing what the server sends. processRooms and
 * saveMessages each first add the users their rows name, then write the rooms or messages.
 * Attachment locations and rich text are serialized to JSON by moshi. DatabaseManagerFactory hands
 * out one manager per url string and reuses it afterwards.
 */
package chat.rocket.android.db

import android.arch.persistence.room.Room
import android.content.Context
import chat.rocket.android.db.model.AttachmentEntity
import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.db.model.MessageEntity
import chat.rocket.android.db.model.UserEntity
import chat.rocket.android.db.model.toEntity
import chat.rocket.android.util.AppJsonAdapterFactory
import chat.rocket.common.model.SimpleUser
import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import chat.rocket.core.model.ChatRoom as ServerRoom
import chat.rocket.core.model.Message
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** The chat database of one server, and how the rooms and messages of the server are stored in it. */
class DatabaseManager(context: Context, serverUrl: String) {
    /**
     * Letters and digits of the url are kept and everything else becomes "_". For example,
     * "a.b:3000" gives "chat_a_b_3000.db", and "a-b:3000" would open that same file.
     */
    private val database: RCDatabase = Room.databaseBuilder(
        context.applicationContext, RCDatabase::class.java, "chat_" + serverUrl.replace(Regex("[^A-Za-z0-9]"), "_") + ".db"
    ).build()

    /** Attachments keep their place and rich text as JSON. */
    val moshi: Moshi = Moshi.Builder().add(AppJsonAdapterFactory.INSTANCE).build()

    fun chatRoomDao() = database.chatRoomDao()
    fun messageDao() = database.messageDao()
    fun userDao() = database.userDao()

    suspend fun getRoom(id: String): ChatRoom? = withContext(Dispatchers.IO) { chatRoomDao().getSync(id) }

    suspend fun findRoom(name: String): ChatRoom? = withContext(Dispatchers.IO) { chatRoomDao().getByNameSync(name) }

    suspend fun removeRoom(id: String) = withContext(Dispatchers.IO) { chatRoomDao().delete(id) }

    /** Empties every table (the user logged out). Not on the main thread. */
    fun logout() = database.clearAllTables()

    /** Stores the rooms the server sent, over those stored (replace = all of them, instead of those stored). */
    fun processRooms(rooms: List<ServerRoom>, replace: Boolean = false) {
        // One transaction covers users, rooms and last messages, so a failure leaves every table
        // as it was; the runInTransaction inside saveMessages nests within this one. With replace
        // = true, rooms the server no longer lists are wiped too.
        database.runInTransaction {
            storeUsers(rooms.flatMap { listOfNotNull(it.user, it.lastMessage?.sender) })
            val entities = rooms.map { it.toEntity() }
            if (replace) chatRoomDao().cleanInsert(entities) else chatRoomDao().insertOrReplace(entities)
            saveMessages(rooms.mapNotNull { it.lastMessage })
        }
    }

    /** Stores the messages (over those of the same id), their attachments and their senders. */
    fun saveMessages(messages: List<Message>) {
        database.runInTransaction {
            storeUsers(messages.mapNotNull { it.sender } + messages.mapNotNull { it.editedBy })
            messageDao().insert(messages.map { it.toEntity() }, messages.flatMap { it.attachmentEntities() })
        }
    }

    /**
     * Users with a null id are skipped. New rows start as "offline" with no nickname, and a user
     * already stored keeps its old values.
     */
    private fun storeUsers(users: List<SimpleUser>) = userDao().insertIfMissing(users.filter { it.id != null }.map {
        UserEntity(it.id!!, it.username, it.name, it.avatarOrigin, "offline", it.type, null)
    })

    /**
     * An empty extensionType string is stored as null.
     */
    private fun Message.toEntity() = MessageEntity(
        id, roomId, message, timestamp, sender?.id, updatedAt, editedAt, editedBy?.id, senderAlias, avatar, type?.toString(),
        groupable, parseUrls, pinned, role, synced, unread, state, msgExtension, extensionType.toString().ifEmpty { null }
    )

    /**
     * An attachment without an id gets the message id plus its index. For example, the third
     * attachment of message "m1" becomes "m1/2"; the index also counts attachments that have ids.
     */
    private fun Message.attachmentEntities() = attachments.orEmpty().mapIndexed { index, it ->
        AttachmentEntity(
            it.id ?: "$id/$index", id, it.title, it.text, it.imageUrl, it.imageDimensions?.width, it.imageDimensions?.height,
            it.audioUrl, it.audioSize, it.audioLength, it.audioPath, it.imagePath,
            it.location?.let { l -> moshi.adapter(Location::class.java).toJson(l) },
            it.richText?.let { r -> moshi.adapter(RichText::class.java).toJson(r) }, it.getRTCMsg(), it.getRTCDuration()
        )
    }
}

/** One database manager a server. */
class DatabaseManagerFactory @Inject constructor(private val context: android.app.Application) {
    private val managers = HashMap<String, DatabaseManager>()

    /**
     * Synchronized, so threads asking for the same url share one manager instead of opening the
     * database twice.
     */
    @Synchronized
    fun create(serverUrl: String): DatabaseManager = managers.getOrPut(serverUrl) { DatabaseManager(context, serverUrl) }
}
