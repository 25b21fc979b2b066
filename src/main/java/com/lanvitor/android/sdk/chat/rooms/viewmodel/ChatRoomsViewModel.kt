/*
 * Holds the room list screen's state as LiveData. Setting a query switches the observed room list
 * to the repository's result for that query and starts a server refresh, whose outcome goes to
 * loadingState. Connection states arrive through a channel that init registers with the
 * ConnectionManager, and they are copied to status until onCleared unregisters and closes it.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import chat.rocket.android.chatrooms.domain.FetchChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.server.infraestructure.ConnectionManager
import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.realtime.socket.model.State
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import javax.inject.Inject

/** How the fetch of the room list went. */
sealed class LoadingState {
    class Loading : LoadingState()
    class Loaded : LoadingState()
    /**
     * code and message come from the RocketChatException that the refresh threw; message may be
     * null.
     */
    class Error(val code: Int, val message: String?) : LoadingState()
}

/**
 * The room list of the message tab: the stored rooms in the order of the query (a search, by activity or
 * by name), the fetch of the server's rooms (each new query fetches again), and the connection's state.
 */
class ChatRoomsViewModel(
    private val connectionManager: ConnectionManager,
    private val interactor: FetchChatRoomsInteractor,
    private val repository: ChatRoomsRepository
) : ViewModel() {
    private val query = MutableLiveData<Query>()
    val loadingState = MutableLiveData<LoadingState>()
    val status = MutableLiveData<State>()
    /**
     * switchMap drops the previous query's source, so only the latest query's rooms are delivered.
     */
    val chatRooms: LiveData<List<ChatRoom>> = Transformations.switchMap(query) { repository.getChatRooms(it) }
    /**
     * Created with the default rendezvous capacity, so each send by the manager waits until the
     * loop in init receives it.
     */
    private val states = Channel<State>()

    init {
        connectionManager.addStatusChannel(states)
        // Runs until onCleared closes the channel; it uses postValue because this loop isn't on
        // the main thread.
        GlobalScope.launch { for (state in states) status.postValue(state) }
    }

    fun setQuery(query: Query) {
        // This is setValue, so setQuery has to be called on the main thread.
        this.query.value = query
        loadingState.value = LoadingState.Loading()
        GlobalScope.launch {
            try {
                interactor.refresh()
                loadingState.postValue(LoadingState.Loaded())
            } catch (e: RocketChatException) {
                // A refresh that fails with a RocketChatException ends in Error instead of Loaded.
                loadingState.postValue(LoadingState.Error(e.code, e.message))
            }
        }
    }

    override fun onCleared() {
        connectionManager.removeStatusChannel(states)
        // Unregistered first so the manager stops sending, then closed, which ends the loop
        // started in init.
        states.close()
    }
}

class ChatRoomsViewModelFactory @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val interactor: FetchChatRoomsInteractor,
    private val repository: ChatRoomsRepository
) : ViewModelProvider.Factory {
    /**
     * Always builds a ChatRoomsViewModel, whatever class is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChatRoomsViewModel(connectionManager, interactor, repository) as T
}
