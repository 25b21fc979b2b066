/*
 * Callback a ChatToolbarPlugin carries for taps on its icons, receiving the tapped view and the
 * current ChatContext.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import android.view.View;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

public interface ChatPluginClickListener {

    /**
     * @param position 预加载的icon的位置
     */
    void onClick(int position, View view, ChatContext context);
}
