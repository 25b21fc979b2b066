/*
 * Callback that receives room ids along with their read flag.
 */
package com.lanvitor.android.sdk.chat.listener;

import java.util.List;

/**
 * 消息已读回调
 */
public interface MessageReadListener {
   void onSuccess(List<String> roomIds, boolean isRead);
}
