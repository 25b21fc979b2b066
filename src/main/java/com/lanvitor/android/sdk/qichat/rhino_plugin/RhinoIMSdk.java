/*
 * Registers the order pieces with the chat UI: the holder factory for RoomUiModel, the plugin
 * factory, and the "ORDER_TYPE" custom message bound to OrderEntity and OrderViewHolder.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import android.app.Application;

import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.RoomUiModel;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderFactory;

public class RhinoIMSdk {

    public static void init(Application application){
        MsgListViewHolderFactory.register(RoomUiModel.class, new MsgListHolderRhnioFactory());
        IMUIClient.getInstance().registerImPluginFactory(new RhinoPluginFactory());
        // This type string must match the one RhinoPlugin uses when it builds its local order
        // message.
        IMUIClient.getInstance().registerCustomMessage("ORDER_TYPE", OrderEntity.class, OrderViewHolder.class);
    }

}
