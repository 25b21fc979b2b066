/*
 * Database-backed messages and users. DatabaseMessageMapper rebuilds Message objects from rows,
 * fetching each row's sender and attachments with separate queries. DatabaseMessagesRepository
 * moves each DAO call onto Dispatchers.IO and uses the mapper for reads, while read receipts live
 * only in memory. The two user classes keep users in a map by id or as UserEntity rows.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.db.model.MessageEntity
import chat.rocket.android.db.model.MessagesSync
import chat.rocket.android.db.model.UserEntity
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.common.model.SimpleUser
import chat.rocket.common.model.User
import chat.rocket.core.internal.model.Location
import chat.rocket.core.internal.model.RichText
import chat.rocket.core.model.Message
import chat.rocket.core.model.attachment.Attachment
import chat.rocket.core.model.attachment.ImageDimensions
import chat.rocket.core.model.messageExtTypeOf
import chat.rocket.core.model.messageTypeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/** Stored message rows back to messages, with their attachments and senders. */
class DatabaseMessageMapper(private val dbManager: DatabaseManager) {
    /**
     * Not suspending, so its queries run synchronously on the calling thread; the repository calls
     * it inside withContext(Dispatchers.IO). Each entity costs one user query and one attachment
     * query.
     */
    fun map(entities: List<MessageEntity>): List<Message> = entities.map { entity ->
        val sender = entity.senderId?.let { id ->
            dbManager.userDao().getUser(id).let { SimpleUser(id, it?.username, it?.name, it?.avatar) }
        }
        val attachments = dbManager.messageDao().getAttachments(entity.id).map {
            Attachment(
                it.id, it.title, it.text, it.imageUrl, it.imagePath,
                if (it.imageWidth == null && it.imageHeight == null) null else ImageDimensions(it.imageWidth, it.imageHeight),
                it.audioUrl, it.audioPath, it.audioSize, it.audioLength,
                it.location?.let { l -> dbManager.moshi.adapter(Location::class.java).fromJson(l) },
                it.richText?.let { r -> dbManager.moshi.adapter(RichText::class.java).fromJson(r) }, it.rtcMsg, it.rtcDuration
            )
        }
        Message(
            entity.id, entity.roomId, entity.message, entity.timestamp, sender, entity.updatedAt, entity.editedAt,
            entity.editedBy?.let { SimpleUser(it, null) }, entity.senderAlias, entity.avatar, messageTypeOf(entity.type),
            entity.groupable, entity.parseUrls, null, null, null, attachments.ifEmpty { null }, entity.pinned, null,
            entity.role, synced = entity.synced, extension = entity.msgExtension,
            extensionType = messageExtTypeOf(entity.extensionType), unread = entity.unread, state = entity.state
        )
    }
}

class DatabaseMessagesRepository(private val dbManager: DatabaseManager, private val mapper: DatabaseMessageMapper) :
    MessagesRepository {
    /** The readers of each message, for this run (the database keeps only whether it was read). */
    private val readers = ConcurrentHashMap<String, MutableSet<String>>()

    override suspend fun getRecentMessages(roomId: String, count: Long) = withContext(Dispatchers.IO) {
        mapper.map(dbManager.messageDao().getRecentMessages(roomId, count))
    }

    override suspend fun getBeforeMessages(roomId: String, timestamp: Long, count: Long) = withContext(Dispatchers.IO) {
        mapper.map(dbManager.messageDao().getMessagesBefore(roomId, timestamp, count))
    }

    override suspend fun save(message: Message) = saveAll(listOf(message))

    override suspend fun saveAll(messages: List<Message>) = withContext(Dispatchers.IO) { dbManager.saveMessages(messages) }

    override suspend fun removeById(id: String) = withContext(Dispatchers.IO) { dbManager.messageDao().delete(id) }

    override suspend fun getLastSyncDate(roomId: String) = withContext(Dispatchers.IO) { dbManager.messageDao().getLastSync(roomId) }

    override suspend fun saveLastSyncDate(roomId: String, timestamp: Long) = withContext(Dispatchers.IO) {
        dbManager.messageDao().saveLastSync(MessagesSync(roomId, timestamp))
    }

    override suspend fun updateMessageReadUsers(messageId: String, userId: String?) {
        // A null user id is ignored; the set keeps each reader once, so a repeated receipt from
        // the same user changes nothing.
        if (userId != null) readers.getOrPut(messageId) { ConcurrentHashMap.newKeySet() }.add(userId)
    }

    /**
     * Returns a copy, empty for a message with no receipts; its order is that of the concurrent
     * set, not of arrival.
     */
    override suspend fun getUserMessageRead(messageId: String): List<String> = readers[messageId]?.toList().orEmpty()
}

/** The users met in this run. */
class MemoryUsersRepository {
    private val users = ConcurrentHashMap<String, User>()

    fun getUser(id: String): User? = users[id]
    fun insertOrReplace(user: User) = users.put(user.id, user)
    /**
     * Keeps the first user seen for an id; later ones with the same id are ignored.
     */
    fun insertIfMiss(user: User) = users.putIfAbsent(user.id, user)
    fun clear() = users.clear()
}

/** The users kept in the database (rooms and messages name them). */
class DatabaseUsersRepository(private val dbManager: DatabaseManager) {
    /**
     * A null status is stored as offline; any other status is stored as its toString text.
     */
    private fun User.toEntity() = UserEntity(id, username, name, avatarOrigin, status?.toString() ?: "offline", type, nickname)

    suspend fun insertOrReplace(user: User) = withContext(Dispatchers.IO) { dbManager.userDao().upsert(listOf(user.toEntity())) }
    suspend fun insertIfMiss(user: User) = withContext(Dispatchers.IO) { dbManager.userDao().insertIfMissing(listOf(user.toEntity())) }
    /**
     * Calls deleteUnreferenced, not a delete of the whole user table.
     */
    suspend fun clear() = withContext(Dispatchers.IO) { dbManager.userDao().deleteUnreferenced() }
}
