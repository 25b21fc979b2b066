/*
 * Callback that receives an updated unread count as a plain int.
 */
package com.lanvitor.android.sdk.chat;

public interface RoomUpdateListener {

    void onUnreadChanged(int unreadCount);
}
