/*
 * RoomsManager binds chat-room loading and room hiding to a support Fragment. Its fields take the
 * shared client, database manager and connection manager from the IMClient singleton and build a
 * repository and a fragment-scoped ViewModel. subscribeUi attaches LiveData observers that forward
 * rooms, loading state and connection status to a listener, then sets a ByActivity query;
 * connectSocket starts the connection. hideRoom hides a room on the server, then in the local
 * repository, and reports the outcome to an optional listener.
 */
package com.lanvitor.android.sdk.chat.rooms

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Looper
import android.support.v4.app.Fragment

import chat.rocket.android.chatrooms.domain.FetchChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.DatabaseManager
import chat.rocket.android.lifecycle.CancelStrategy
import chat.rocket.android.util.extensions.launchUI
import chat.rocket.common.RocketChatException
import chat.rocket.common.model.RoomType
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.rest.hide

import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.listener.DeleteRoomsListener
import com.lanvitor.android.sdk.chat.rooms.listener.ChatRoomsListener
import com.lanvitor.android.sdk.chat.rooms.viewmodel.ChatRoomsViewModel
import com.lanvitor.android.sdk.chat.rooms.viewmodel.ChatRoomsViewModelFactory
import com.lanvitor.android.sdk.chat.rooms.viewmodel.Query

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class RoomsManager(val fragment: Fragment) {

    private val connectionManager = IMClient.getInstance().connectManager
    private val client: RocketChatClient = IMClient.getInstance().rocketChatClient
    private val dbManager: DatabaseManager = IMClient.getInstance().databaseManager
    private val repository: ChatRoomsRepository = ChatRoomsRepository(dbManager, client)
    /**
     * A support Fragment is itself a LifecycleOwner; observers and the cancel strategy are both
     * bound to its lifecycle.
     */
    private val lifecycleOwner: LifecycleOwner = fragment
    /**
     * Every hideRoom call on this instance launches through launchUI with this one strategy, built
     * from the fragment and a fresh Job.
     */
    private val strategy = CancelStrategy(lifecycleOwner, Job())
    private val viewModel: ChatRoomsViewModel

    init {
        val interactor = FetchChatRoomsInteractor(client = client, dbManager = dbManager)
        // ViewModelProviders returns the ViewModel already stored for this fragment if one exists,
        // so the factory is used only for the first request while the fragment lives.
        viewModel = ViewModelProviders.of(fragment, ChatRoomsViewModelFactory(connectionManager, interactor, repository)).get(ChatRoomsViewModel::class.java)
    }

    fun subscribeUi(listener: ChatRoomsListener?) {
        // If the fragment has no activity, view or context, nothing is observed and the listener
        // is never called.
        if (fragment.activity == null || fragment.view == null || fragment.context == null) {
            return
        }
        // The current thread is the main thread only when its looper is the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // LiveData observers must be registered on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                // Attachment is checked again because the fragment may lose its activity or view
                // before this coroutine runs on the main thread.
                if (fragment.activity == null || fragment.view == null || fragment.context == null) {
                    return@launch
                }
                fragment.activity!!.let {
                    // Observers are bound to the fragment's lifecycle, so updates reach the
                    // listener only while the fragment is active.
                    viewModel.chatRooms.observe(lifecycleOwner, Observer { list ->
                        if (list != null) {
                            Timber.d("Got items: $list")
                            listener?.onFetchRooms(list)
                        }
                    })

                    viewModel.loadingState.observe(lifecycleOwner, Observer {
                        listener?.onLoadStateChange(it)
                    })

                    viewModel.status.observe(lifecycleOwner, Observer {
                        if (it != null) {
                            listener?.onConnectStateChange(it)
                        }
                    })

                    // The query is set only after all three observers are attached.
                    viewModel.setQuery(Query.ByActivity())

                }
            }

        } else {
            // Already on the main thread, so the same observers and query are set up directly.
            fragment.activity!!.let {
                viewModel.chatRooms.observe(lifecycleOwner, Observer { list ->
                    if (list != null) {
                        Timber.d("Got items: $list")
                        listener?.onFetchRooms(list)
                    }
                })
                viewModel.loadingState.observe(lifecycleOwner, Observer {
                    listener?.onLoadStateChange(it)
                })
                viewModel.status.observe(lifecycleOwner, Observer {
                    if (it != null) {
                        listener?.onConnectStateChange(it)
                    }
                })
                viewModel.setQuery(Query.ByActivity())
            }
        }
    }

    fun connectSocket() {
        connectionManager.connect()
    }

    /**
     * Only RocketChatException is caught; any other exception thrown by the calls inside is not
     * caught here.
     */
    fun hideRoom(roomId: String, roomType: RoomType, listener: DeleteRoomsListener? = null) {
        launchUI(strategy) {
            try {
                client.hide(roomId, roomType)
                // The local row is hidden only after the server call returns; if hide throws,
                // neither this line nor the success callback runs.
                repository.hideRoom(roomId)
                listener?.onDeleteRoomSuccess(roomId)
            } catch (e: RocketChatException) {
                listener?.onDeleteRoomFail(roomId)
            }
        }
    }

    companion object {
        @JvmStatic
        fun hideRoom(roomId: String, roomType: RoomType) {
            // This static variant is tied to no lifecycle, runs on the IO dispatcher, builds its
            // own repository, and drops RocketChatException without reporting it.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val dbManager = IMClient.getInstance().databaseManager
                    val repository = ChatRoomsRepository(dbManager, IMClient.getInstance().rocketChatClient)
                    IMClient.getInstance().rocketChatClient.hide(roomId, roomType)
                    repository.hideRoom(roomId)
                } catch (e: RocketChatException) {
                }
            }
        }
    }
}
