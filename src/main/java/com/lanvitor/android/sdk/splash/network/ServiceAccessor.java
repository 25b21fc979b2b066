package com.lanvitor.android.sdk.splash.network;

import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.api.PiebridgeApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The splash back-end API; requests carry the app and product codes and the dio auth set on SplashSDK.
 */
public final class ServiceAccessor {

    private static PiebridgeApi api;

    private ServiceAccessor() {
    }

    public static synchronized PiebridgeApi getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    header(builder, "appCode", SplashSDK.getAppCode());
                    header(builder, "productCode", SplashSDK.getProductCode());
                    header(builder, "Authorization", SplashSDK.getDioAuth());
                    return chain.proceed(builder.build());
                }
            }).build();
            // Every call gives its full URL (@Url), so the base URL only has to be valid.
            api = new Retrofit.Builder()
                    .baseUrl(SplashSDK.getSplashConfig().getSplashHostInterface().getPiebridgeHost() + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(PiebridgeApi.class);
        }
        return api;
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null) {
            builder.header(name, value);
        }
    }
}
