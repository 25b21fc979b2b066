/*
 * Turns Retrofit's two callbacks into onSuccess with the unwrapped data or onFailed with a
 * ResponseError. Each response goes through parseResponse, which returns null only for an HTTP
 * success whose body reports isSuccess. Transport failures go through ResponseError.error instead.
 * callOnSuccess and callOnFailed let outside code invoke the two abstract hooks directly.
 */
package com.lanvitor.fengche.fcnetwork.res;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 标准的接口请求体返回类型,适配通用的返回类型
 */
public abstract class StandSCallback<T> implements Callback<StandRespS<T>> {
    @Override
    public void onResponse(Call<StandRespS<T>> call, Response<StandRespS<T>> response) {
        ResponseError error = parseResponse(response);
        if (error == null) {
            // body() cannot be null here, because parseResponse returns null only after checking
            // it.
            onSuccess(response.body().getData());
        } else {
            onFailed(error);
        }
    }

    static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        if (response.isSuccessful()) {
            StandRespS<T> standResponseS = response.body();
            if (standResponseS != null) {
                if (standResponseS.isSuccess()) {
                    return null;
                } else {
                    int serverCode;
                    try {
                        // A code that is null or not numeric falls back to -1; e.g. "E42" gives
                        // -1, while "1001" gives 1001.
                        serverCode = Integer.parseInt(standResponseS.getCode());
                    } catch (Exception ignore) {
                        serverCode = -1;
                    }
                    return new ResponseError.Builder().setErrorCode(ResponseError.SERVE_ERROR)
                            .setServeErrorCode(serverCode)
                            .setTraceId(standResponseS.getTraceId())
                            .setServeErrorMsg(standResponseS.getMessage())
                            .build();
                }
            } else {
                // An HTTP success with an empty body (e.g. 204) is reported as a network error
                // carrying the status code and message.
                return new ResponseError.Builder().setErrorCode(ResponseError.NETWORK_ERROR)
                        .setHttpErrorCode(response.code())
                        .setHttpErrorMsg(response.message())
                        .build();
            }
        } else {
            // Non-2xx status: the error body is not parsed here, unlike in ResponseError.error, so
            // no server message or trace ID is set.
            return new ResponseError.Builder().setErrorCode(ResponseError.NETWORK_ERROR).setHttpErrorCode(response.code()).setHttpErrorMsg(response.message()).build();
        }
    }


    @Override
    public void onFailure(Call<StandRespS<T>> call, Throwable e) {
        onFailed(ResponseError.error(e));
    }

    protected abstract void onSuccess(T responseData);

    protected abstract void onFailed(ResponseError error);

    public void callOnSuccess(T responseData) {
        onSuccess(responseData);
    }

    public void callOnFailed(ResponseError error) {
        onFailed(error);
    }
}
