package com.lanvitor.android.sdk.morty.datepicker;

/**
 * 自定义 code
 */
class ResponseCode {

    // success
    static int SUCCESS = 200;

    // 请求失败（输入日期超过范围）
    static int REQUEST_FAILED = 2103;

}
