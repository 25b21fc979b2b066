/*
 * Callbacks reporting whether a batch of messages loaded or failed.
 */
package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.model.Message;

import java.util.List;

/** @LoadMessagesListener
 * 加载消息的回调
 */
public interface LoadMessagesListener {
   /**
    * hasFetchedAll tells the caller whether more messages remain to load.
    */
   void onLoadMessageSuccess(List<Message> messages, boolean hasFetchedAll);
   void onLoadMessageFail();
}
