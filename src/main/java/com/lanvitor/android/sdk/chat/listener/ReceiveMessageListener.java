/*
 * Callback handed each received message as a Message object.
 */
package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.model.Message;

/**
 * 消息接收监听
 */
public interface ReceiveMessageListener {
   void onMessageReceive(Message messageData);
}
