package com.lanvitor.android.sdk.hototogisu.interfaces;

/**
 * 插件管理
 */
public interface IPluginManager {

    /**
     * 注册插件
     *
     * @param plugin 要注册的插件
     */
    void registerPlugin(IPlugin plugin);

    /**
     * 通过插件的唯一标识找到对应的插件
     *
     * @param code 唯一标识
     * @param <T>  插件相关的泛型，为了作为某个具体插件调用之
     * @return 根据唯一标识找到的插件
     */
    <T extends IPlugin> T getPluginByCode(String code);

}
