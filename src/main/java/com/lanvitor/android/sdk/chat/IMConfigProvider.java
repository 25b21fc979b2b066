package com.lanvitor.android.sdk.chat;

/**
 * 用于获取App的个性化配置
 */
public abstract class IMConfigProvider {

    /**
     * 获取配置的host地址
     */
    public abstract String getChatHost();

    /**
     * 获取App的名称
     */
    public abstract String getAppName();
}
