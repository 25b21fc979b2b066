/*
 * Parses the error body of a failed HTTP response into the standard code/message structure, so
 * that ResponseError.error can read its message and trace ID.
 */
package com.lanvitor.fengche.fcnetwork.res;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

import retrofit2.ext.HttpFailureException;

/**
 * 服务器错误信息的标准返回结构 json {code:,message:}
 */
@Keep
class ErrorResponse extends StandRespS<String> {

    @Nullable
    static ErrorResponse mapErrorRes(Throwable t) {
        // Only an HttpFailureException carries a response. A null throwable, any other type, or a
        // missing error body yields null; parse failures are printed and also yield null.
        if (t != null && t instanceof HttpFailureException) {
            try {
                HttpFailureException e = (HttpFailureException) t;
                if (e.getResponse() != null && e.getResponse().errorBody() != null) {
                    // string() reads the body to its end, so the error body cannot be read a
                    // second time afterward.
                    String errorInfo = e.getResponse().errorBody().string();
                    return new Gson().fromJson(errorInfo, ErrorResponse.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
