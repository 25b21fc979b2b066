/*
 * Fetches user profiles and room members from the chat server and mirrors users into an in-memory
 * and a database repository. getUser looks a profile up remotely, first resolving a shop code from
 * the account's own profile when the client's user type is support. getRoomMember fetches members
 * and writes each through insertOrReplace. Writes and clear go to both stores, while
 * getUserFromMemory reads only the memory one.
 */
package com.lanvitor.android.sdk.chat.server

import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.DatabaseUsersRepository
import chat.rocket.android.server.infraestructure.MemoryUsersRepository
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.getMembers
import chat.rocket.core.internal.rest.getUserProfile
import chat.rocket.core.internal.rest.me

import com.lanvitor.android.sdk.chat.IMClient

import javax.inject.Inject

class UserServerInteractor @Inject constructor(
    val dbManager: DatabaseManager,
    val client: RocketChatClient

) : UsersRepository {
    /**
     * Set on the first lookup by a support client and reused afterwards; stays null for other
     * users, so their profile calls send no shop code.
     */
    private var shopCode: String? = null
    private val memoryUsersRepository = MemoryUsersRepository()
    private val dbMemoryUsersRepository = DatabaseUsersRepository(dbManager)
    override suspend fun getUser(id: String): User? {
        return try {
            // Support accounts resolve their shop code once from their own profile
            val isSupportClient = IMClient.getInstance().getUserType() == "support"
            if (isSupportClient && shopCode == null) {
                shopCode = client.me().shopCode
            }
            client.getUserProfile(
                shopCode = shopCode,
                userId = id,
                shopId = null
            )
        } catch (e: RocketChatException) {
            e.printStackTrace()
            // Only RocketChatException is turned into null; other exceptions propagate to the
            // caller.
            null
        }
    }

    override suspend fun insertOrReplace(user: User) {
        memoryUsersRepository.insertOrReplace(user)
        dbMemoryUsersRepository.insertOrReplace(user)
    }

    override suspend fun insertIfMiss(user: User) {
        memoryUsersRepository.insertIfMiss(user)
        dbMemoryUsersRepository.insertIfMiss(user)
    }

    override suspend fun clear() {
        memoryUsersRepository.clear()
        dbMemoryUsersRepository.clear()
    }

    /**
     * Not suspending: it touches neither the database nor the network, only the memory store.
     */
    override fun getUserFromMemory(id: String):User? {
        return memoryUsersRepository.getUser(id)
    }

    override suspend fun getRoomMember(roomId: String, roomType: RoomType): List<User>? {
        return try {
            // Fetches a single page (offset 0, count 50); no further pages are requested.
            val result = client.getMembers(roomId, roomType, 0, 50).result
            result.forEach { insertOrReplace(it) }
            result
        } catch (e: RocketChatException) {
            e.printStackTrace()
            null
        }
    }
}
