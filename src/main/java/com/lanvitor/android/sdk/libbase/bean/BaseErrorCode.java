/*
 * Shared negative error codes for callbacks; subclasses such as ErrorCode extend the set, while
 * CommonResult treats 0 as success.
 */
package com.lanvitor.android.sdk.libbase.bean;

public class BaseErrorCode {
    // 无效的参数
    public static final int INVALID_PARAMS = -1;

    // 未获取到 SU 的权限
    public static final int NOT_GOT_SU_PERMISSION = -2;

    // 命令执行错误
    public static final int COMMAND_EXECUTE_ERROR = -3;

    // 回调函数执行错误
    public static final int CALLBACK_EXECUTE_ERROR = -4;

    /**
     * 未知错误
     */
    public static final int UNKNOW = -99;
}
