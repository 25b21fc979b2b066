/*
 * Binds StandResponse to a String code; parseResponse delegates wholly to
 * StandSCallback.parseResponse and returns its ResponseError unchanged.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import com.lanvitor.fengche.fcnetwork.res.StandResponse;

import retrofit2.Response;

/**
 * 标准的返回结构包装类,字符串类型的code
 */
@Deprecated
public class StandRespS<T> extends StandResponse<String, T> {

    /**
     * Same checks as StandSCallback, for code that holds a Response outside a callback.
     */
    public static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        return StandSCallback.parseResponse(response);
    }
}
