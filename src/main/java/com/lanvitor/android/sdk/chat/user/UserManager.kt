/*
 * Exposes listener-based calls for customer profiles, customer marks, FAQs and contact search,
 * backed by the chat client's REST calls and the local room store. Each public method runs its
 * work in a coroutine under one CancelStrategy built from the given lifecycle owner and a fresh
 * Job. Profile and mark calls first resolve the room's subscription id, then call the server, then
 * report to the listener. A RocketChatException becomes a fail callback carrying its code and
 * message.
 */
package com.lanvitor.android.sdk.chat.user

import android.arch.lifecycle.LifecycleOwner
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.model.ChatRoomEntity
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.FAQ
import chat.rocket.common.model.roomTypeOf
import chat.rocket.core.internal.rest.getFAQs
import chat.rocket.core.internal.rest.getUserProfile
import chat.rocket.core.internal.rest.markRelation
import chat.rocket.core.internal.rest.setFAQ
import chat.rocket.core.internal.rest.subscription
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.FetchDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataListener
import com.lanvitor.android.sdk.chat.listener.SetDataResponseListener
import com.lanvitor.android.sdk.chat.user.listener.FetchCustomerListener
import com.lanvitor.android.sdk.chat.user.listener.SaveCustomerInfoListener
import com.lanvitor.android.sdk.chat.user.listener.SearchContactListener
import com.lanvitor.android.sdk.chat.utils.extensions.fetchData
import com.lanvitor.android.sdk.chat.utils.extensions.setData
import kotlinx.coroutines.Job

class UserManager(lifecycleOwner: LifecycleOwner) {
    private val client = IMClient.getInstance().rocketChatClient
    private val dbManager = IMClient.getInstance().getDatabaseManager()
    private val roomRepository = ChatRoomsRepository(dbManager, client)
    /**
     * One Job is created per manager and shared by every coroutine these methods start.
     */
    private val strategy = CancelStrategy(lifecycleOwner, Job())

    fun getCustomerProfileById(shopCode: String, roomId: String, userId: String, listener: FetchCustomerListener?) {
        launchUI(strategy) {
            try {
                val subscriptionId = getSubscriptionId(roomId)
                // userId is passed by name so the profile is looked up by id;
                // getCustomerProfileByName passes username instead.
                val user = client.getUserProfile(shopCode, subscriptionId, userId = userId)
                listener?.onFetchSuccess(user)
            } catch (e: RocketChatException) {
                listener?.onFetchFail(e.code, e.message)
            }
        }
    }

    // Uses the locally stored room when present, otherwise asks the server
    private suspend fun getSubscriptionId(roomId:String):String{
        // If no room is stored, or the let yields null, the ?: falls through to the server
        // subscription lookup.
        return dbManager.getRoom(roomId)?.let {
            it.chatRoom.subscriptionId
        }?:client.subscription(roomId)!!.id
    }

    fun getCustomerProfileByName(shopCode: String, roomId: String, username: String, listener: FetchCustomerListener?) {
        launchUI(strategy) {
            try {
                val subscriptionId = getSubscriptionId(roomId)
                val user = client.getUserProfile(shopCode, subscriptionId, username = username)
                listener?.onFetchSuccess(user)
            } catch (e: RocketChatException) {
                listener?.onFetchFail(e.code, e.message)
            }
        }
    }

    fun setCustomerMark(roomId: String, userId: String, phone: String, nickname: String, listener: SaveCustomerInfoListener?) {
        launchUI(strategy) {
            try {
                val subscriptionId = getSubscriptionId(roomId)
                client.markRelation(userId, subscriptionId, phone, nickname)
                // The local mark name is written only after markRelation returns, so a failed
                // server call leaves the stored room unchanged.
                roomRepository.updateMarkName(roomId, nickname)
                listener?.onSuccess()
            } catch (e: RocketChatException) {
                listener?.onFail(e.code, e.message)
            }
        }
    }

    fun getFAQs(listener: FetchDataListener<List<FAQ>>?) {
        // Delivering the result and handling errors are left to the fetchData helper.
        fetchData(strategy, {
            client.getFAQs()
        }, listener)
    }

    fun setFAQ(faq: FAQ, listener: SetDataResponseListener<FAQ>?) {
        setData(strategy, {
            client.setFAQ(faq)
        }, listener)
    }

    fun deleteFAQ(faq:FAQ,listener: SetDataListener){
        // Deletion reuses the setFAQ request with action set to "delete", and this changes the
        // caller's own FAQ object.
        faq.action="delete"
        setData(strategy, {
            client.setFAQ(faq)
        }, listener)
    }

    fun searchChat(query: String, listener: SearchContactListener) {
        launchUI(strategy) {
            // Each matching room entity is turned into a Contact by map.
            val rooms = roomRepository.searchContact(query).map(::map)
            listener.onSearchSuccess(rooms)
        }
    }

    // The room name is split at "@"; the last segment holding "_s_" gives the text after its last "_s_"
    fun map(room: ChatRoomEntity): Contact {
        // For the name "a_s_x@b_s_y_s_z", both segments hold "_s_" and the later one wins, giving
        // "z". If no segment holds "_s_", systemType stays null.
        var systemType: String? = null
        room.name.split("@").forEach {
            if (it.contains("_s_")) {
                systemType = it.split("_s_").lastOrNull()
            }
        }
        return Contact(room.id, roomTypeOf(room.type), room.avatar, room.accountName, room.markName, systemType)
    }
}
