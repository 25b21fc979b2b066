/*
 * Runs the plugins of one open chat. dispatchCreate asks every registered factory for a plugin,
 * keeps the non-null ones and hands each its extra data. The other dispatch methods forward screen
 * and message events to the kept plugins in factory order, all with the same ChatContext. Events
 * sent before dispatchCreate reach nobody, because the list is still empty.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import chat.rocket.core.model.Message;

/**
 * The plugins of one open chat: made from the registered factories when the room is known, each given
 * the extra data of its type read from the screen's extras, and told of the screen's life and messages.
 */
public class PluginDispatcher {

    private final ChatContext context;
    /**
     * The raw ImPlugin type lets one list hold plugins whose extra-data types differ; the
     * unchecked onCreate call relies on getExtraEntity returning the plugin's own type.
     */
    private final List<ImPlugin> plugins = new ArrayList<>();

    public PluginDispatcher(Container container) {
        context = new ChatContext(container);
    }

    @SuppressWarnings("unchecked")
    public void dispatchCreate(String roomId, SessionType sessionType, Map<String, String> extras) {
        PluginCreateParam param = new PluginCreateParam(roomId);
        // Factories are read at this moment, so a factory registered later does not reach a chat
        // that is already open.
        for (ImPluginFactory factory : IMUIClientImpl.getInstance().getPluginFactories()) {
            ImPlugin plugin = factory.create(param);
            if (plugin == null) {
                continue;
            }
            plugins.add(plugin);
            // Null extras give every plugin null data; otherwise the same map is converted
            // separately for each plugin, into the class that ClassUtils.getGeneric finds on it.
            plugin.onCreate(context, extras == null ? null : ClassUtils.getExtraEntity(extras, ClassUtils.getGeneric(plugin)));
        }
    }

    public void dispatchOnVisible() {
        for (ImPlugin plugin : plugins) {
            plugin.onVisible(context);
        }
    }

    public void dispatchOnInvisible() {
        for (ImPlugin plugin : plugins) {
            plugin.onInvisible(context);
        }
    }

    /**
     * Plugins stay in the list after onDestroy, so any event dispatched afterwards still reaches
     * them.
     */
    public void dispatchDestroy() {
        for (ImPlugin plugin : plugins) {
            plugin.onDestroy(context);
        }
    }

    @SuppressWarnings("unchecked")
    public void dispatchLoadMessage(List<Message> messages) {
        for (ImPlugin plugin : plugins) {
            plugin.onLoadedMessage(context, messages);
        }
    }

    public void dispatchReceiveMessage(Message message) {
        for (ImPlugin plugin : plugins) {
            plugin.onReceiveMessage(context, message);
        }
    }

    public void dispatchOnSendMessage(Message message) {
        for (ImPlugin plugin : plugins) {
            plugin.onSendMessage(context, message);
        }
    }

    public void dispatchAfterSendMessage(Message message) {
        for (ImPlugin plugin : plugins) {
            plugin.onAfterSendMessage(context, message);
        }
    }
}
