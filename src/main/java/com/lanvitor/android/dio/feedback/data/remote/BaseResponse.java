/*
 * Generic envelope of feedback service responses; callers unwrap the payload with getData, which
 * can be null.
 */
package com.lanvitor.android.dio.feedback.data.remote;

/**
 * 描述:反馈服务的返回结构
 */
public class BaseResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
