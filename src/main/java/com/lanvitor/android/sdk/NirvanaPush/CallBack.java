/*
 * Reports the outcome of push registration or unregistration to callers.
 */
package com.lanvitor.android.sdk.NirvanaPush;

public interface CallBack {

    /**
     * 各个插件初始化完成调用
     */
    void onSuccess();

    /**
     * 所有的插件都调用完成失败调用
     */
    void onFail(String reason);
}
