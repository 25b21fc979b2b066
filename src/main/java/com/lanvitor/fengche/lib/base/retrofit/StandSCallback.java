/*
 * Same flow as StandCallback for StandRespS bodies: parseResponse classifies the response and
 * onResponse dispatches to onSuccess or onFailed. Here parseResponse is package-visible, so other
 * classes in this package can reuse it. onFailure reports a plain networkError and drops the
 * throwable, so every transport failure arrives as NETWORK_ERROR with -1 codes.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 当网络请求成功后：解析数据
 */
@Deprecated
public abstract class StandSCallback<T> implements Callback<StandRespS<T>> {

    @Override
    public void onResponse(Call<StandRespS<T>> call, Response<StandRespS<T>> response) {
        ResponseError error = parseResponse(response);
        if (error == null) {
            // A null error only comes from a non-null successful body, so body() is non-null here.
            onSuccess(response.body().getData());
        } else {
            onFailed(error);
        }
    }

    static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        if (response.isSuccessful()) {
            StandRespS<T> body = response.body();
            if (body != null) {
                if (body.isSuccess()) {
                    return null;
                } else {
                    //服务器错误码可能出现非数字的形式
                    int serverErrorCode = -1;
                    try {
                        // A non-numeric server code stays -1 instead of failing the callback:
                        // "abc" gives -1, "20" gives 20.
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
        // Covers non-2xx statuses and a successful status with an empty body, e.g. a 404 gives
        // httpErrorCode 404.
        return new ResponseError.Builder()
                .setErrorCode(ResponseError.NETWORK_ERROR)
                .setHttpErrorCode(response.code())
                .setHttpErrorMsg(response.message()).build();
    }

    /**
     * 当网络错误的回调
     */
    @Override
    public void onFailure(Call<StandRespS<T>> call, Throwable t) {
        // Unlike StandCallback, the throwable's type and message are not carried into the error.
        onFailed(ResponseError.networkError());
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
