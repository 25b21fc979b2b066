package com.lanvitor.android.dio.feedback.data.remote;

/**
 * 描述:反馈服务的返回结构
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
