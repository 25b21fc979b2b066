package com.lanvitor.android.sdk.NirvanaPush;

import android.app.Application;
import android.content.Context;

/**
 * Contract each push channel implements; PushImpl calls every registered plugin in registration
 * order on the main thread.
 */
public interface IPushPlugin {

    /**
     * 返回当前插件唯一code
     *
     * @return code
     */
    @PushCode.PluginType
    int getPluginCode();

    /**
     * Returns the context saved during init, so it is null before init.
     */
    Context getContext();

    /**
     * 初始化方法
     */
    void init(Application context, PushParam pushParam);

    /**
     * 开启推送
     */
    void startPush();

    /**
     * 关闭推送
     */
    void stopPush();

    /**
     * 设置别名
     *
     * @param alias
     */
    void setAlias(String alias);

    /**
     * 删除别名
     *
     * @param alias
     */
    void deleteAlias(String alias);

    /**
     * 添加tag
     *
     * @param tag
     */
    void addTag(String tag);

    /**
     * 删除tag
     *
     * @param tag
     */
    void deleteTag(String tag);

    /**
     * 注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param 注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。app_key 当前app
     *              信息 字段必传，此字段可以在插件初始化时候自动帮你添加。platform:"android"
     */
    void registerPush(String param, CallBack callBack);

    /**
     * 取消注册当前用户推送
     * <pre> {@code
     *  {"userID": "--userID--", "type": "buyer", "app_key": "--your app key---", "platform": "android"}
     * }</pre>
     *
     * @param param 注册用户信息 json格式字符串，其中userID，type 是当前登录用户信息，必传。app_key 当前app
     *              信息 字段必传，此字段可以在插件初始化时候自动帮你添加。
     */
    void unregisterPush(String param, CallBack callBack);
}
