/*
 * Response wrapper whose code is an Integer. Its static parseResponse maps a Retrofit response to
 * null on success or to a ResponseError otherwise. It follows the same three outcomes as
 * StandCallback but passes the code through with no string parsing.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import com.lanvitor.fengche.fcnetwork.res.StandResponse;

import retrofit2.Response;

@Deprecated
/**
 * 基础返回类型，code为int类型
 */
public class StandRespI<T> extends StandResponse<Integer, T> {
    @Deprecated
    public static <T> ResponseError parseResponse(Response<StandRespI<T>> response) {
        // A failed status and a null body both fall to the NETWORK_ERROR branch below.
        if (response.isSuccessful() && response.body() != null) {
            StandRespI<T> body = response.body();
            if (body.isSuccess()) {
                return null;
            } else {
                return new ResponseError.Builder()
                        .setErrorCode(ResponseError.SERVE_ERROR)
                        .setServeErrorCode(body.getCode())
                        .setServeErrorMsg(body.getMessage())
                        .setTraceId(body.getTraceId()).build();
            }
        } else {
            return new ResponseError.Builder()
                    .setErrorCode(ResponseError.NETWORK_ERROR)
                    .setHttpErrorCode(response.code())
                    .setHttpErrorMsg(response.message()).build();
        }
    }

}
