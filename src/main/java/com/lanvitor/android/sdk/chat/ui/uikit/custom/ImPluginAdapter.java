/*
 * Gives every ImPlugin callback an empty body, so a plugin overrides only the hooks it uses.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import java.util.List;

import chat.rocket.core.model.Message;

/**
 * An ImPlugin that does nothing, for plugins to extend with what they need; the type argument names
 * the class of their extra data (PluginDispatcher reads it).
 */
public abstract class ImPluginAdapter<T> implements ImPlugin<T> {

    /**
     * The type argument chosen by a subclass matters: PluginDispatcher passes the plugin to
     * ClassUtils.getGeneric to get the class that the extras are turned into before this is
     * called.
     */
    @Override
    public void onCreate(ChatContext context, T extraData) {
    }

    @Override
    public void onVisible(ChatContext context) {
    }

    @Override
    public void onInvisible(ChatContext context) {
    }

    @Override
    public void onDestroy(ChatContext context) {
    }

    @Override
    public void onLoadedMessage(ChatContext context, List<Message> messages) {
    }

    @Override
    public void onReceiveMessage(ChatContext context, Message message) {
    }

    @Override
    public void onSendMessage(ChatContext context, Message message) {
    }

    @Override
    public void onAfterSendMessage(ChatContext context, Message message) {
    }
}
