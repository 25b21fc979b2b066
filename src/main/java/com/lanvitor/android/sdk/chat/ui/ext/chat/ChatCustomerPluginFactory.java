/*
 * Supplies a toolbar plugin with a single customer-profile icon. Tapping it logs IM_USER_ICON
 * through the IM UI client and then starts CustomerProfileActivity, passing the customer's
 * username, room ID and shop code from the chat context as Intent extras.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import android.content.Intent;
import android.view.View;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.IMLogConstants;
import com.lanvitor.android.sdk.chat.ui.constant.QiachatConstants;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;
import com.lanvitor.android.sdk.chat.ui.user.CustomerProfileActivity;

/**
 * 默认的客户详情
 */
public class ChatCustomerPluginFactory implements IChatToolbarPluginFactory{
    @Override
    public ChatToolbarPlugin create(final ChatContext context) {
        return new ChatToolbarPlugin(R.drawable.im_ic_customer_profile, new ChatPluginClickListener() {
            // This onClick's context parameter shadows the create argument, so the extras come
            // from the ChatContext passed at click time.
            @Override
            public void onClick(int position, View view, ChatContext context) {
                // The plugin is built with one drawable, so position 0 is its only icon; any other
                // position does nothing.
                if (position == 0) {
                    IMUIClientImpl.getInstance().traceLog(context.getContext(), IMLogConstants.IM_USER_ICON, null);
                    Intent intent = new Intent(context.getContext(), CustomerProfileActivity.class);
                    intent.putExtra(QiachatConstants.EXTRA_USERNAME, context.getCustomerUsername());
                    intent.putExtra(QiachatConstants.EXTRA_ROOM_ID, context.getRoomId());
                    intent.putExtra(QiachatConstants.EXTRA_SHOP_CODE, context.getShopCode());
                    context.getContext().startActivity(intent);
                }
            }
        });
    }
}
