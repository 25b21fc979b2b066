/*
 * Builds the toolbar plugin for a given chat context; UiConfig holds one factory.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

public interface IChatToolbarPluginFactory {
   ChatToolbarPlugin create(ChatContext context);
}
