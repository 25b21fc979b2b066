package com.lanvitor.android.sdk.NirvanaPush;

import android.app.Application;

/**
 * 推送总类
 */
public final class NirvanaPush {

    /**
     * 开启推送
     */
    public static void startPush() {
        // Static facade; each call delegates to PushImpl, which throws unless called on the main
        // thread.
        PushImpl.getINSTANCE().startPush();
    }

    /**
     * 关闭推送
     */
    public static void stopPush() {
        PushImpl.getINSTANCE().stopPush();
    }

    /**
     * 设置别名
     *
     * @param alias
     */
    public static void setAlias(String alias) {
        PushImpl.getINSTANCE().setAlias(alias);
    }

    /**
     * 删除别名
     *
     * @param alias
     */
    public static void deleteAlias(String alias) {
        PushImpl.getINSTANCE().deleteAlias(alias);
    }

    /**
     * 添加tag
     *
     * @param tag
     */
    public static void addTag(String tag) {
        PushImpl.getINSTANCE().addTag(tag);
    }

    /**
     * 删除tag
     *
     * @param tag
     */
    public static void deleteTag(String tag) {
        PushImpl.getINSTANCE().deleteTag(tag);
    }

    /**
     * 注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param 注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。
     *              app_key 当前app信息 字段必传，此字段可以在插件初始化时候自动帮你添加。platform:"android"
     */
    public static void registerPush(String param) {
        // A null callback tells PushImpl not to build the aggregating callback, so plugins receive
        // null.
        PushImpl.getINSTANCE().registerPush(param, null);
    }

    /**
     * 注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param    注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。
     *                 app_key 当前app信息 字段必传，此字段可以在插件初始化时候自动帮你添加。platform:"android"
     * @param callBack 注册回调
     */
    public static void registerPush(String param, CallBack callBack) {
        PushImpl.getINSTANCE().registerPush(param, callBack);
    }

    /**
     * 取消注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param 注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。
     *              app_key 当前app信息 字段必传，此字段可以在插件初始化时候自动帮你添加。platform:"android"
     */
    public static void unregisterPush(String param) {
        PushImpl.getINSTANCE().unregisterPush(param, null);
    }

    /**
     * 取消注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param 注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。
     *              app_key 当前app信息 字段必传，此字段可以在插件初始化时候自动帮你添加。platform:"android"
     * @param callBack 注册回调
     */
    public static void unregisterPush(String param, CallBack callBack) {
        PushImpl.getINSTANCE().unregisterPush(param, callBack);
    }

    /**
     * 添加推送回调
     *
     * @param pushReceiver
     */
    public static void addPushReceiver(IPushReceiver pushReceiver) {
        PushImpl.getINSTANCE().addPushReceiver(pushReceiver);
    }

    /**
     * Plugins must be registered before init, because init only initialises plugins already in the
     * list.
     */
    public static class Builder {

        public void init(Application context) {
            // A null PushParam is replaced with a default, non-debug one inside PushImpl.
            PushImpl.getINSTANCE().init(context, null);
        }

        public void init(Application context, PushParam pushParam) {
            PushImpl.getINSTANCE().init(context, pushParam);
        }

        public Builder registerPlugin(IPushPlugin plugin) {
            PushImpl.getINSTANCE().registerPlugin(plugin);
            return this;
        }

        public Builder addPushReceiver(IPushReceiver pushReceiver) {
            NirvanaPush.addPushReceiver(pushReceiver);
            return this;
        }
    }
}
