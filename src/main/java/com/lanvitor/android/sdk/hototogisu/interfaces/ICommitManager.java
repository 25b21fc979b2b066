package com.lanvitor.android.sdk.hototogisu.interfaces;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

import java.util.List;

/**
 * 管理日志的提交
 */
public interface ICommitManager {

    /**
     * 提交日志
     * 请使用子线程，或者使用兄弟接口{@link #commitDataOnMainThread(IData, PluginConfig)}
     *
     * @param data         日志内容基类
     * @param pluginConfig 配置参数
     * @param <T>          日志内容的泛型
     */
    <T extends IData> void commitData(T data, PluginConfig pluginConfig);

    /**
     * 提交日志
     * 在主线程调用
     *
     * @param data         日志内容基类
     * @param pluginConfig 配置参数
     * @param <T>          日志内容的泛型
     */
    <T extends IData> void commitDataOnMainThread(T data, PluginConfig pluginConfig);

    /**
     * 提交日志列表
     * 请使用子线程，或者使用兄弟接口{@link #commitDataListOnMainThread(List, PluginConfig)}
     *
     * @param datas        日志内容列表
     * @param pluginConfig 配置参数
     * @param <T>          日志内容的泛型
     */
    <T extends IData> void commitDataList(List<T> datas, PluginConfig pluginConfig);

    /**
     * 提交日志列表
     * 在主线程调用
     *
     * @param datas        日志内容列表
     * @param pluginConfig 配置参数
     * @param <T>          日志内容的泛型
     */
    <T extends IData> void commitDataListOnMainThread(List<T> datas, PluginConfig pluginConfig);
}
