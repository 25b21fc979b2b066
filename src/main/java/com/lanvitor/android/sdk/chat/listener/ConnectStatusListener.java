package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.internal.realtime.socket.model.State;

/** 连接状态监听
 */
public interface ConnectStatusListener {
   /** 连接状态发生变化的回调
    * @param status 连接状态
    */
    void onStatusChange(State status);
}
