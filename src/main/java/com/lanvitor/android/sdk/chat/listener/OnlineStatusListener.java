package com.lanvitor.android.sdk.chat.listener;

import com.lanvitor.android.sdk.chat.model.OnlineStatusData;

/** @OnlineStatusListener
 * 在线状态监听
 */
public interface OnlineStatusListener {
    /** @OnlineStatusListener 在线状态发生变化的回调
     * @param statusData 经过封装的在线数据
     */
     void onStatusChange(OnlineStatusData statusData);
}
