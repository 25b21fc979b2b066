/*
 * Adds fixed client headers to every outgoing request: version, app name, OS, user agent and a
 * standard-response flag. When a token is present, it is also sent under two header names.
 * buildTokenMap gives the same token pair as a map. Both read the token from
 * BaseLibAppParamsProxy.sInit on each call, so a token changed there is picked up by the next
 * request.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import android.text.TextUtils;

import com.lanvitor.fengche.lib.base.BaseLibAppParamsProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用token
 */
@Deprecated
public class AddTokenInterceptor implements Interceptor {
    private static final String STD = "Lanvitor-Std-Response";

    private static final String VERSION = "version";
    private static final String APPNAME = "appname";

    private static final String OS = "os";

    private static final String USER_AGENT = "User-Agent";

    private static final String TOKEN = "TT";
    private static final String TOKEN_2 = "_security_token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Starting from the incoming request keeps its URL, method and body, and header() replaces
        // any value already set under the same name.
        Request.Builder requestBuilder = chain.request().newBuilder();
        //header
        requestBuilder.header(VERSION, BaseLibAppParamsProxy.sAppInfo.getVersion());
        requestBuilder.header(STD, "1");
        requestBuilder.header(USER_AGENT, "Android");
        requestBuilder.header(OS, "android");
        requestBuilder.header(APPNAME, BaseLibAppParamsProxy.sAppInfo.getAppName());
        //添加header中加token
        String token = BaseLibAppParamsProxy.sInit.getToken();
        // A null or empty token adds neither token header, so no blank token is ever sent.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header(TOKEN, token);
            requestBuilder.header(TOKEN_2, token);
        }

        return chain.proceed(requestBuilder.build());
    }

    public static Map<String, String> buildTokenMap() {
        Map<String, String> param = new HashMap<>();
        String token = BaseLibAppParamsProxy.sInit.getToken();
        // With no token the result is an empty map, not null.
        if (!TextUtils.isEmpty(token)) {
            param.put(TOKEN, token);
            param.put(TOKEN_2, token);
        }
        return param;
    }
}
