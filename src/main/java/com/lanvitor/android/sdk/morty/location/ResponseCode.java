package com.lanvitor.android.sdk.morty.location;

/**
 * 自定义 code
 */
class ResponseCode {

    // 成功
    static int SUCCESS = 200;

    // 没有定位权限
    static int NO_PERMISSION = 2101;

    // 请求失败
    static int REQUEST_FAILED = 2103;

}
