/*
 * Immutable pair of a connection State and a room id, passed to online-status callbacks.
 */
package com.lanvitor.android.sdk.chat.model;

import chat.rocket.core.internal.realtime.socket.model.State;

import java.io.Serializable;

public class OnlineStatusData implements Serializable {

    public final State status;
    public final String roomId;

    public OnlineStatusData(State status, String roomId) {
        this.status = status;
        this.roomId = roomId;
    }
}
