package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's BasicPushNotificationBuilder (not served): the defaults and status-bar icon
 * that the JPushInterface stand-in shows its notifications with.
 */
public class BasicPushNotificationBuilder {

    public int notificationDefaults;
    public int statusBarDrawable;

    public BasicPushNotificationBuilder(Context context) {
    }
}
