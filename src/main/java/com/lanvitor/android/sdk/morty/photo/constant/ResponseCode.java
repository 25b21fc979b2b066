package com.lanvitor.android.sdk.morty.photo.constant;

/**
 * 自定义 code
 */
public class ResponseCode {

    // success
    public static int SUCCESS = 200;

}
