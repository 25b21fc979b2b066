package com.lanvitor.android.sdk.morty.memory;

/**
 * 自定义 code
 */
class ResponseCode {

    //success
    static int SUCCESS = 200;

    //缺少参数
    static int MISSING_PARAMETER = 2102;

    //参数格式错误
    static int INVALID_PARAMETER_FORMAT = 2104;

    // 内部错误
    static int SYSTEM_ERROR = 2105;

    // 不存在
    static int NO_EXIST_ERROR = 2106;

}
