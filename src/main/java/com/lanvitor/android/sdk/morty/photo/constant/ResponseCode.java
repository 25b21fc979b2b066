package com.lanvitor.android.sdk.morty.photo.constant;

/**
 * 自定义 code
 */
public class ResponseCode {

    // success
    public static int SUCCESS = 200;

    // 缺少参数
    public static int MISSING_PARAMETER = 2102;

    // 请求失败
    public static int REQUEST_FAILED = 2103;

}
