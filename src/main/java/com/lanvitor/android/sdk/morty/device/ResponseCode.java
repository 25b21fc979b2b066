/*
 * Holds the only code that this package's Device methods report.
 */
package com.lanvitor.android.sdk.morty.device;

/**
 * 自定义 code
 */
class ResponseCode {

    static int SUCCESS = 200;

}
