/*
 * Holds the chat session's room id; only a getter is shown.
 */
package com.lanvitor.apps.rhino.common.network.message;

/**
 * The user's customer-service chat session (MessageService): the room to open.
 */
public class MessageInfo {

    private String roomId;

    public String getRoomId() {
        return roomId;
    }
}
