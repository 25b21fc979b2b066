package com.lanvitor.android.sdk.autoinit;

import android.content.Context;

/**
 * AutoInit初始化接口时，用来提供SDK Context与初始化所需的必要方法
 */
public interface AutoInitContext {
    /**
     * 返回Application的Context
     */
    Context getContext();

    /**
     * 向全局初始化参数集保存参数，参数名不能重复。
     *
     * @param paramName  参数名
     * @param paramValue 参数值
     */
    void putParam(String paramName, Object paramValue);

    /**
     * 从注册保存的全局初始化参数中读取参数，参数类型不对时抛出异常
     *
     * @param paramName 参数名
     * @param paramType 参数值，不能为基本类型
     * @param <T>       参数值的类型
     */
    <T> T getParam(String paramName, Class<T> paramType);

    /**
     * Returns the name this context was created with; parameters written through putParam are
     * attributed to this name in error and log messages.
     */
    String getSdkName();
}
