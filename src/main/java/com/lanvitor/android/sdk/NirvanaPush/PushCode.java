package com.lanvitor.android.sdk.NirvanaPush;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * code的集合类
 */
@SuppressWarnings("all")
public interface PushCode {

    /**
     * 推送插件类型
     */
    @IntDef({PLUGIN_JPUSH, PLUGIN_GETUI})
    @Retention(RetentionPolicy.SOURCE)
    @interface PluginType {
    }

    /**
     * 结果code
     */
    @IntDef({RESULT_OK, RESULT_FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultCode {
    }

    /**
     * 行为type
     */
    @IntDef({TYPE_START_PUSH, TYPE_STOP_PUSH, TYPE_ADD_TAG, TYPE_DEL_TAG, TYPE_BIND_ALIAS, TYPE_UNBIND_ALIAS, TYPE_AND_OR_DEL_TAG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionCode {
    }

    /**
     * 极光推送
     */
    int PLUGIN_JPUSH = 3000;
    /**
     * 个推
     */
    int PLUGIN_GETUI = 3001;

    /**
     * 成功
     */
    int RESULT_OK = 200;

    /**
     * 失败
     */
    int RESULT_FAILURE = 400;

    /**
     * 启动服务
     */
    int TYPE_START_PUSH = 2021;
    /**
     * 停止服务
     */
    int TYPE_STOP_PUSH = 2022;
    /**
     * 添加tag
     */
    int TYPE_ADD_TAG = 2023;
    /**
     * 删除tag
     */
    int TYPE_DEL_TAG = 2024;
    /**
     * 绑定别名
     */
    int TYPE_BIND_ALIAS = 2025;
    /**
     * 解绑别名
     */
    int TYPE_UNBIND_ALIAS = 2026;
    /**
     * 绑定与解绑是同一个
     */
    int TYPE_AND_OR_DEL_TAG = 2027;
}
