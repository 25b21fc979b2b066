/*
 * A read-only envelope with no setters and no constructor arguments, so its values can only be
 * filled by reflection, such as a JSON parser. Until then success is false and the rest are null.
 */
package com.lanvitor.fengche.fcnetwork.res;

/**
 * The standard body of the fengche back-ends: {success, code, message, traceId, data}; C is the
 * type of the code.
 */
public class StandResponse<C, T> {
    private boolean success;
    private C code;
    private String message;
    private String traceId;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public C getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }

    public T getData() {
        return data;
    }
}
