/*
 * Lazily builds one shared Retrofit setup and exposes calls that unwrap BaseResponse replies into
 * RetrofitCallBack results. getInstance runs initRetrofit once. That method builds an OkHttp
 * client with logging and token interceptors, then creates the address, message and user services
 * in static fields that the instance methods use. Each method enqueues its call asynchronously and
 * maps the reply to onSuccess or onFailure.
 */
package com.lanvitor.apps.rhino.common.network;

import com.google.gson.Gson;
import com.lanvitor.apps.rhino.common.constant.URLConstant;
import com.lanvitor.apps.rhino.common.network.address.AddressInfo;
import com.lanvitor.apps.rhino.common.network.address.AddressService;
import com.lanvitor.apps.rhino.common.network.message.MessageInfo;
import com.lanvitor.apps.rhino.common.network.message.MessageService;
import com.lanvitor.apps.rhino.common.network.user.UserService;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;

public class RetrofitClient {
    /**
     * volatile makes the built instance, and the static fields set before it, visible to any
     * thread that sees it as non-null.
     */
    private static volatile RetrofitClient instance = null;

    private static String baseUrl = "http://api-test.example/";
    private static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        // Double-checked locking: the first check skips the lock once the instance is built. The
        // second check stops two threads that both passed the first check from building it twice.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    // Runs before instance is assigned, so the services exist whenever getInstance
                    // returns.
                    initRetrofit();
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private static void initRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Logs at BODY level, with the limit set to 60 * 1024 = 61440 bytes.
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY)
                        .setResponseBodyMaxLogBytes(60 * 1024);

        // Added before the token interceptor, so it sees each request before the token header is
        // set.
        httpClientBuilder.addInterceptor(loggingInterceptor);

        Interceptor addTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The token is read on every request, so a new login token takes effect without
                // rebuilding the client. header() replaces any existing token value.
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("token", UserInfoManger.getToken())
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        };
        httpClientBuilder.addInterceptor(addTokenInterceptor);

        // Retrofit asks converter factories in the order they were added and uses the first one
        // that handles a type, so Gson is tried last.
        retrofit = new Retrofit.Builder().baseUrl(URLConstant.BASE_SERVER)
                .addConverterFactory(new StandardResponseConverters())
                .addConverterFactory(new OrgJsonResponseBodyConverters())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(httpClientBuilder.build())
                .build();

        addressService = retrofit.create(AddressService.class);
        messageService = retrofit.create(MessageService.class);
        userService = retrofit.create(UserService.class);
    }


    private static AddressService addressService;

    public void getAddressList(final RetrofitCallBack<List<AddressInfo>> callBack) {
        addressService.getAddressList().enqueue(new Callback<BaseResponse<List<AddressInfo>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<AddressInfo>>> call, retrofit2.Response<BaseResponse<List<AddressInfo>>> response) {
                BaseResponse<List<AddressInfo>> baseResponse = response.body();
                // A missing body, or any code other than 200 (for example 401), goes through this
                // callback's own onFailure with a null throwable.
                if (baseResponse == null || baseResponse.code != 200) {
                    onFailure(call, null);
                    return;
                }
                // A 200 reply with null data is also reported as a failure with a null throwable.
                if (baseResponse.data != null) {
                    callBack.onSuccess(baseResponse.data);
                } else {
                    callBack.onFailure(null);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse<List<AddressInfo>>> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    private static MessageService messageService;

    public void getRoomId(final RetrofitCallBack<MessageInfo> callBack) {
        messageService.getRoomId().enqueue(new Callback<BaseResponse<MessageInfo>>() {
            @Override
            public void onResponse(Call<BaseResponse<MessageInfo>> call, retrofit2.Response<BaseResponse<MessageInfo>> response) {
                // Unlike getAddressList, a 200 reply passes its data through even when that data
                // is null.
                if (response.body() == null || response.body().code != 200) {
                    callBack.onFailure(null);
                    return;
                }
                callBack.onSuccess(response.body().data);
            }

            @Override
            public void onFailure(Call<BaseResponse<MessageInfo>> call, Throwable t) {
                callBack.onFailure(t);
            }
        });
    }

    private static UserService userService;

    public void logOut() {
        // Fire-and-forget: both the response and the failure are ignored.
        userService.logOut().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

}
