/*
 * Callbacks for chat room screens: loading state changes, socket connection state changes, and the
 * fetched list of rooms.
 */
package com.lanvitor.android.sdk.chat.rooms.listener;

import chat.rocket.android.db.model.ChatRoom;
import chat.rocket.core.internal.realtime.socket.model.State;

import com.lanvitor.android.sdk.chat.rooms.viewmodel.LoadingState;

import java.util.List;

public interface ChatRoomsListener {
    void onLoadStateChange(LoadingState state);
    void onConnectStateChange(State state);
    void onFetchRooms(List<ChatRoom> rooms);
}
