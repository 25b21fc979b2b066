/*
 * Serves room lists and room edits to the UI. Lists come from the DAO of the server's
 * DatabaseManager, and loadRoomInfo asks the server and writes the answer back. Every other
 * database call moves to the IO dispatcher.
 */
package chat.rocket.android.chatrooms.infrastructure

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.db.model.ChatRoomEntity
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.getRoomInfo
import chat.rocket.core.model.ChatRoom as ServerRoom
import com.lanvitor.android.sdk.chat.rooms.viewmodel.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The rooms of the user as the database keeps them, and a room's details from the server. */
class ChatRoomsRepository(private val dbManager: DatabaseManager, private val client: RocketChatClient) {

    /** The rooms in the order (or of the search) the query asks for, kept up to date. */
    fun getChatRooms(query: Query): LiveData<List<ChatRoom>> = with(dbManager.chatRoomDao()) {
        // The grouped flag only picks the grouped variant of each DAO read.
        when (query) {
            is Query.ByActivity -> if (query.grouped) getAllGrouped() else getAll()
            is Query.ByName -> if (query.grouped) getAllAlphabeticallyGrouped() else getAllAlphabetically()
            is Query.Search -> MutableLiveData<List<ChatRoom>>().also {
                // A search runs once on IO and posts its result. The returned LiveData holds no
                // value until then, and later room changes never refresh it.
                GlobalScope.launch(Dispatchers.IO) { it.postValue(searchSync(query.query)) }
            }
        }
    }

    /** The room as the server has it now; it is stored too. */
    suspend fun loadRoomInfo(roomId: String): ServerRoom? = client.getRoomInfo(roomId)?.also {
        // A null answer from the server skips the write. Otherwise the room is upserted, since
        // processRooms defaults to replace = false.
        withContext(Dispatchers.IO) { dbManager.processRooms(listOf(it)) }
    }

    /**
     * Only the open flag changes; the row stays stored.
     */
    suspend fun hideRoom(roomId: String) = withContext(Dispatchers.IO) { dbManager.chatRoomDao().updateRoomsOpen(roomId, false) }

    suspend fun updateMarkName(roomId: String, name: String) =
        withContext(Dispatchers.IO) { dbManager.chatRoomDao().updateMarkName(roomId, name) }

    suspend fun searchContact(query: String): List<ChatRoomEntity> =
        withContext(Dispatchers.IO) { dbManager.chatRoomDao().searchContact(query) }
}
