package com.lanvitor.android.sdk.lib_device_control.bean;

/**
 * Reports whether root access was obtained.
 */
public interface SUCheckCallback {

    /**
     * 检测 SU 状态
     * @param isCheckSUSuccess true 为检测 SU 权限成功
     */
    void checkSUState(boolean isCheckSUSuccess);
}
