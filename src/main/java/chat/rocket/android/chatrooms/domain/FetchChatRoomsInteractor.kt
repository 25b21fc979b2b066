/*
 * Refreshes the local room list from the server in one pass, then pushes what getAllSync reads
 * back to IMClient.
 */
package chat.rocket.android.chatrooms.domain

import chat.rocket.android.db.DatabaseManager
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.chatRooms
import com.lanvitor.android.sdk.chat.IMClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the user's rooms from the server; they replace the stored ones. */
class FetchChatRoomsInteractor(private val client: RocketChatClient, private val dbManager: DatabaseManager) {
    suspend fun refresh() {
        val rooms = client.chatRooms()
        // The read runs after processRooms, so IMClient gets the rows just stored; if the fetch
        // throws, neither step runs.
        withContext(Dispatchers.IO) {
            dbManager.processRooms(rooms, replace = true)
            IMClient.getInstance().notifyRoomsUpdate(dbManager.chatRoomDao().getAllSync())
        }
    }
}
