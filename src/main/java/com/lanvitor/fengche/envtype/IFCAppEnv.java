package com.lanvitor.fengche.envtype;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * des:环境容器，主要用于容器基本的环境信息存储
 */

public interface IFCAppEnv {

    /**
     * 编译完成时指定的环境（即运行时环境）
     */
    void initCompileEnv(@NonNull Map<String, String> compileParams);

    /**
     * 登录后更新的环境
     */
    void updateRuntimeEnvAfterLogin(@NonNull Map<String, String> envParam);

    /**
     * 添加env参数
     */
    void addEnv(@NonNull Map<String,String> envParam);

    /**
     * 添加单个env参数
     *
     * @param key   本次为 app 环境设置的key
     * @param value 值
     */
    void addEnv(@NonNull String key, String value);

    /**
     * 获取ENV值
     */
    String getEnvValue(@NonNull String key);

    /**
     * True when the app runs as a debug build, as recorded in env.
     */
    boolean isEnvDebugger();
}
