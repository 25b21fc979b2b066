package com.lanvitor.android.sdk.morty.popup.constant;

/**
 * 自定义 code
 */
public class ResponseCode {

    // success
    public static int SUCCESS = 200;

    // 缺少参数
    public static int MISSING_PARAMETER = 2102;

}
