package com.lanvitor.android.sdk.chat.listener;

/** @DeleteRoomsListener
 * 删除房间监听
 */
public interface DeleteRoomsListener {

  /**
   * 删除房间成功的回调
   * @param roomId 房间id
   */
  void onDeleteRoomSuccess(String roomId);

  /**
   * 删除房间失败的回调
   * @param roomId 房间id
   */
  void onDeleteRoomFail(String roomId);

}
