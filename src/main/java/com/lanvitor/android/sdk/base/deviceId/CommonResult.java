/*
 * Holds the code, error message and data of one lookup; code starts at -1, so isSuccess needs code
 * set to 0 and non-null data.
 */
package com.lanvitor.android.sdk.base.deviceId;

import java.io.Serializable;

/**
 * 简单的返回类
 */
final class CommonResult<T> implements Serializable {

    /**
     * 返回码
     * 0 为正常
     * other为错误
     */
    public int code = -1;
    /**
     * 错误信息
     */
    public String errMsg;
    /**
     * 返回的数据
     */
    public T data;

    boolean isSuccess() {
        return code == 0 && data != null;
    }
}
