/*
 * Result codes placed in the code field of each clipboard callback map.
 */
package com.lanvitor.android.sdk.morty.clipboard;

class ResponseCode {
    //成功
    static int SUCCESS = 200;
    //缺少参数
    static int MISSING_PARAMETER = 2102;
    //请求失败
    static int REQUEST_FAILED = 2103;
    //数据不存在
    static int NO_EXIST_ERROR = 2106;
}
