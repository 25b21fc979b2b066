/*
 * Adds identification headers to every request sent through the client that FeedbackCenter builds.
 * Each call reads the product code, app code and auth value from the FeedbackCenter singleton, and
 * the token and user id from the SDK account info, at the moment of the request. It then proceeds
 * with the rebuilt request, so values changed between requests take effect on the next one.
 */
package com.lanvitor.android.dio.feedback.data.remote;

import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述: 入参注入
 */
public class HeaderInterceptor implements Interceptor {
    private static final String PRODUCT_CODE = "productCode";
    private static final String APP_CODE = "appCode";
    private static final String TOKEN = "_security_token_inc";
    private static final String SERVICE_NAME = "serviceName"; //注入 feedback
    private static final String IID = "iid";
    private static final String SDK_VERSION = "sdkVersion";    //注入 SDK 版本
    /**
     * 安全认证
     */
    private static final String DIO_AUTH = "dioAuth";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // header() replaces any existing value under the same name. OkHttp rejects a null value,
        // so init must have stored both codes before the first request.
        builder.header(PRODUCT_CODE, FeedbackCenter.getInstance().getProductCode());
        builder.header(APP_CODE, FeedbackCenter.getInstance().getAppCode());
        builder.header(SERVICE_NAME, "feedback");
        builder.header(SDK_VERSION, Integer.toString(1));
        builder.header(DIO_AUTH, FeedbackCenter.getInstance().getAuth());
        builder.header(TOKEN, Sdk.getLazyPattern().getAccountInfo().getToken());
        builder.header(IID, Sdk.getLazyPattern().getAccountInfo().getUserId());
        Request request = builder.build();
        return chain.proceed(request);
    }
}
