/*
 * Generic serializable result carrying a code, an error message and a payload; code 0 alone means
 * success.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import java.io.Serializable;

public class CommonResult<T> implements Serializable {
    public int code;

    public String errMsg;

    public T data;

    public boolean isSuccess(){
        return code == 0;
    }
}
