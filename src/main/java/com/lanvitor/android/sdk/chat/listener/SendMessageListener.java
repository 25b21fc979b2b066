/*
 * Callbacks for sending a message, with no payload on either outcome.
 */
package com.lanvitor.android.sdk.chat.listener;

/**
 * 发消息的回调
 */
public interface SendMessageListener {
    void onSendMessageSuccess();

    void onSendMessageFail();
}
