/*
 * Retrofit callback for StandResp bodies that splits each outcome into success or failure.
 * onResponse runs parseResponse and passes either the body's data to onSuccess or a ResponseError
 * to onFailed. onFailure converts the thrown error through ResponseError.error. Subclasses
 * implement the two abstract hooks, and callOnSuccess and callOnFailed let other code invoke them
 * directly.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 当网络请求成功后：解析数据
 */
@Deprecated
public abstract class StandCallback<T> implements Callback<StandResp<T>> {

    @Override
    public void onResponse(Call<StandResp<T>> call, Response<StandResp<T>> response) {
        ResponseError error = parseResponse(response);
        if (error == null) {
            // parseResponse returns null only for a non-null body that reports success, so body()
            // is non-null here.
            onSuccess(response.body().getData());
        } else {
            onFailed(error);
        }
    }

    /**
     * Success with a non-null body that reports success returns null. A body reporting failure
     * gives SERVE_ERROR with the server code, message and trace id. A failed HTTP status or an
     * empty body gives NETWORK_ERROR with the HTTP code and message.
     */
    private static <T> ResponseError parseResponse(Response<StandResp<T>> response) {
        if (response.isSuccessful()) {
            StandResp<T> body = response.body();
            if (body != null) {
                if (body.isSuccess()) {
                    return null;
                } else {
                    //服务器错误码可能出现非数字的形式
                    int serverErrorCode = -1;
                    try {
                        // A code of "4001" becomes 4001, while a code such as "E01" throws, the
                        // exception is swallowed and the value stays -1.
                        serverErrorCode = Integer.parseInt(body.getCode());
                    } catch (Exception e) {
                        //ignore
                    }
                    return new ResponseError.Builder()
                            .setErrorCode(ResponseError.SERVE_ERROR)
                            .setServeErrorCode(serverErrorCode)
                            .setTraceId(body.getTraceId())
                            .setServeErrorMsg(body.getMessage()).build();
                }
            }
        }
        // Reached for non-2xx statuses and for a 2xx response with no body.
        return new ResponseError.Builder()
                .setErrorCode(ResponseError.NETWORK_ERROR)
                .setHttpErrorCode(response.code())
                .setHttpErrorMsg(response.message()).build();
    }

    /**
     * 当网络错误的回调
     */
    @Override
    public void onFailure(Call<StandResp<T>> call, Throwable t) {
        // The throwable is passed on so the parent's error() can classify it.
        onFailed(ResponseError.error(t));
    }

    protected abstract void onFailed(ResponseError responseError);

    public void callOnSuccess(T t) {
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);

    public void callOnFailed(ResponseError responseError) {
        onFailed(responseError);
    }
}
