/*
 * Chat plugin that reads an order from the room's extra JSON when the chat is created and,
 * whenever messages load, inserts it locally as an "ORDER_TYPE" message that OrderViewHolder
 * renders.
 */
package com.lanvitor.android.sdk.qichat.rhino_plugin;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.message.UiMessageBuilder;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginAdapter;
import com.lanvitor.android.sdk.chat.ui.utils.GsonUtils;

import java.util.List;

class RhinoPlugin extends ImPluginAdapter<ExtraEntity> {

    private String roomId;
    private OrderEntity extraData;

    RhinoPlugin(String rid) {
        this.roomId = rid;
    }

    @Override
    public void onCreate(ChatContext context, ExtraEntity param) {
        super.onCreate(context, param);
        // 订单信息保存在 roomExtra
        String roomExtra = context.getRoomExtra();
        // Only an extra whose type is "order" is kept; on a parse failure extraData stays null,
        // and for an empty extra Gson returns null, so getType throws a NullPointerException that
        // the catch also absorbs.
        if (roomExtra != null) {
            try {
                extraData = GsonUtils.getGson().fromJson(roomExtra, OrderEntity.class);
                if (!"order".equals(extraData.getType())) {
                    extraData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadedMessage(ChatContext context, List<Message> messages) {
        super.onLoadedMessage(context, messages);

        if (extraData != null) {
            // The message is sent only locally, tagged with the roomId given by the factory, and
            // is sent again on each load while extraData is set.
            context.sendMessageLocal(UiMessageBuilder.createExtensionMessage(roomId, "ORDER_TYPE", "[订单信息]", extraData));
        }
    }
}
