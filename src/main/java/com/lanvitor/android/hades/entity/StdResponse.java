/*
 * Generic envelope that Gson fills from a server reply: a success flag, code, message, trace id
 * and a payload of type T. VERIFIER lets OkHttpUtil judge these replies: it passes every HTTP
 * status and counts a parsed entity as successful only when it is non-null and has success set.
 */
package com.lanvitor.android.hades.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.hades.network.OkHttpUtil;

import java.io.Serializable;

/**
 * 标准的返回数据格式
 *
 */
public final class StdResponse<T> implements Serializable {
    /** 是否成功 */
    private boolean success;
    /** 错误码 */
    private int code;
    /** 消息 */
    private String msg;
    /** 追踪ID */
    private String traceId;
    /** 数据 */
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public T getData() {
        return data;
    }

    /**
     * Typed for StdResponse; if installed as OkHttpUtil.sResponseStatusVerifier, a callback that
     * expects another type makes execute report an IllegalStateException.
     */
    public final static OkHttpUtil.ResponseStatusVerifier<StdResponse<?>> VERIFIER
            = new OkHttpUtil.ResponseStatusVerifier<StdResponse<?>>() {

        @Override
        public boolean isEntitySuccess(@Nullable StdResponse<?> response) {
            return response != null && response.isSuccess();
        }

        @Override
        public boolean isHttpSuccess(@NonNull String url,
                                     @NonNull OkHttpUtil.Response stdResponse) {
            return true;
        }
    };
}
