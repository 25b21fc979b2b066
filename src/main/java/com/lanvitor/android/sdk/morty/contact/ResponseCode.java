package com.lanvitor.android.sdk.morty.contact;

/**
 * 自定义 code
 */
public class ResponseCode {

    // success
    public static int SUCCESS = 200;

    // 缺少参数
    static int MISSING_PARAMETER = 2102;

    // 没有通讯录读写权限
    static int NO_PERMISSION = 2101;

}
