/*
 * Single callback that receives the message each time its status changes.
 */
package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.model.Message;

/**
 *   消息发送的时候,所有的发送状态都由本接口返回,<br>
 *
 *   只要状态发生变化,就会触发,<br>
 *
 *   包括发送中,发送成功,发送失败,已送达,已读消息等各种状态
 */
public interface MessageStatusListener {
   void onMessageStatusChange(Message message);
}
