package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * The dynamic entry point that runs a route method with its named parameters.
 */
public interface Invokable {
    /**
     * method的动态调用方法
     *
     * @param params 参数列表
     * @return 调用的返回结果
     */
    Object invoke(@NonNull Map<String, Object> params);
}
