package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.model.ChatRoom;

/**
 * 创建聊天回调
 */
public interface ChatCreateListener {

  /**
   *  创建聊天成功的回调
   * @param chatRoom 会话
   * @param id 会话唯一表示
   */
  void onChatCreateSuccess(ChatRoom chatRoom,String id);

  /**
   *  创建聊天失败的回调
   */
  void onChatCreateFail();
}
