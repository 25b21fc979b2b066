/*
 * Server reply envelope holding a status code, message, success flag and typed payload.
 */
package com.lanvitor.apps.rhino.common.network;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public boolean success;
    public T data;
}
