package com.lanvitor.android.sdk.hototogisu.interfaces;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

/**
 * 定制插件的接口，可以继承此接口以实现插件化定制日志打印
 */
public interface IPlugin {

    /**
     * 在初始化的时候被调用
     *
     * @param commitManager 日志管理的接口，把数据交出去
     */
    void init(ICommitManager commitManager);

    /**
     * 获取当前插件相关的配置
     *
     * @return 插件相关的配置
     */
    PluginConfig getPluginConfig();

    /**
     * 通知上报日志
     */
    void notifyCommitData();

}
