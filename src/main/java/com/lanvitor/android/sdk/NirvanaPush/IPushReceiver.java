package com.lanvitor.android.sdk.NirvanaPush;

import android.content.Context;

/**
 * 推送相关回调
 */
public interface IPushReceiver {

    /**
     * 接受透传的消息回调
     *
     * @param message 消息实体类
     */
    void onMessageReceived(Context context, NotificationMessage message);

    /**
     * 通知栏消息接受回调
     *
     * @param message 消息实体类
     */
    void onReceiveNotification(Context context, NotificationMessage message);

    /**
     * 通知栏消息点击回调
     *
     * @param message 消息实体类
     */
    void onNotificationClicked(Context context, NotificationMessage message);


    /**
     * 当前token，isStartPush，alias/tag绑定变化回调
     *
     * @param pushCommand 注册相关实体类
     */
    void onCommandResult(Context context, PushCommand pushCommand);
}
