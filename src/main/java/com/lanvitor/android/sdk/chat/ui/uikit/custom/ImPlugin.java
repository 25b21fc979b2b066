/*
 * Lists the callbacks of a chat-screen plugin. PluginDispatcher calls onCreate once when the room
 * is known, then the visibility and message hooks as those events happen, and onDestroy when the
 * screen ends.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import java.util.List;

import chat.rocket.core.model.Message;

/**
 * A plugin of the chat screen (made by an ImPluginFactory registered with IMUIClient): it hears the
 * screen's life and its messages. T is the extra data it reads from the screen's extras.
 */
public interface ImPlugin<T> {

    /**
     * extraData is null when the screen had no extras.
     */
    void onCreate(ChatContext context, T extraData);

    void onVisible(ChatContext context);

    void onInvisible(ChatContext context);

    void onDestroy(ChatContext context);

    void onLoadedMessage(ChatContext context, List<Message> messages);

    void onReceiveMessage(ChatContext context, Message message);

    void onSendMessage(ChatContext context, Message message);

    void onAfterSendMessage(ChatContext context, Message message);
}
