/*
 * Gives plugins a narrow view of the open chat by forwarding every call to the Container. The
 * activity serves as the context, while room data and sending go through the container's proxy.
 * Nothing is cached, so each getter returns the proxy's value at the moment of the call.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;

import chat.rocket.core.model.Message;

/**
 * The open chat as plugins and toolbar buttons see it: its screen, its room and sending into it.
 */
public class ChatContext {

    private final Container container;

    public ChatContext(Container container) {
        this.container = container;
    }

    public Context getContext() {
        return container.getActivity();
    }

    public String getRoomId() {
        return container.getProxy().getRoomId();
    }

    public String getShopCode() {
        return container.getProxy().getShopCode();
    }

    public String getCustomerUsername() {
        return container.getProxy().getCustomerUsername();
    }

    public String getRoomExtra() {
        return container.getProxy().getRoomExtra();
    }

    /**
     * The result is whatever the proxy's sendMessage reports.
     */
    public boolean sendMessage(Message message) {
        return container.getProxy().sendMessage(message);
    }

    public void sendMessageLocal(Message message) {
        container.getProxy().sendMessageLocal(message);
    }
}
