/*
 * Holds the feedback module's process-wide settings and sets up its network access. Callers get
 * the single instance through getInstance and call init with the product and app codes, which
 * registers a Retrofit factory for FeedBackServices with NetworkSdk. After that,
 * getFeedBackServices can fetch the service. HeaderInterceptor reads the codes and the auth value
 * back from this same instance on every request, so a later setAuth call affects the requests made
 * after it. getConfig hands the two codes to other modules through a router callback.
 */
package com.lanvitor.android.dio.feedback;

import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.lanvitor.android.dio.feedback.data.bean.IssueType;
import com.lanvitor.android.dio.feedback.data.remote.FeedBackServices;
import com.lanvitor.android.dio.feedback.data.remote.HeaderInterceptor;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackCenter {
    private static final String HOST = "https://api.example";
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile FeedbackCenter INSTANCE;
    private String productCode;
    private String appCode;
    /**
     * Starts as an immutable empty list, so readers get an empty list rather than null until
     * setIssueTypes stores a caller's list by reference.
     */
    private List<IssueType> issueTypes = Collections.emptyList();
    private int primaryColor = 0;
    private String auth;
    private FeedbackCenter() {

    }

    public static FeedbackCenter getInstance() {
        if (INSTANCE == null) {
            synchronized (FeedbackCenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeedbackCenter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Maps the host build type to a number: DEV gives 1, TEST 2, PRE 3, and every other build type
     * 4.
     */
    public int getEnv() {
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        int env = 0;
        switch(buildType) {
            case DEV:
                env = 1;
                break;
            case TEST:
                env = 2;
                break;
            case PRE:
                env = 3;
                break;
            default:
                env = 4;
                break;
        }
        return env;
    }

    public void init(String productCode, String appCode) {
        // Every build type points at the same HOST. The custom URL comes from the config host map
        // under the key dio, and select() picks the Retrofit base URL from these values.
        BaseUrlSelector urlSelector = new BaseUrlSelector.Builder()
            .setDevUrl(HOST)
            .setTestUrl(HOST)
            .setPreUrl(HOST)
            .setProdUrl(HOST)
            .setCustomUrl(SCConfig.with().getHostMap().get("dio"))
            .build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Added as a network interceptor, so the identity headers are set on each request as it
        // goes to the network, including follow-up requests after redirects.
        builder.addNetworkInterceptor(new HeaderInterceptor());
        builder.connectTimeout(60_000, TimeUnit.MILLISECONDS)
            .readTimeout(60_000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();

        // Registers a Retrofit instance that converts bodies with Gson. getFeedBackServices
        // depends on this registration, so init must run before it.
        NetworkSdk.putServiceFactory(FeedBackServices.class, new Retrofit.Builder()
            .baseUrl(urlSelector.select())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build());
        // The codes are stored only after the factory is registered; until init runs,
        // getProductCode and getAppCode return null.
        this.productCode = productCode;
        this.appCode = appCode;
    }

    /**
     * Route dioConfig.get: the codes init was given, for the SDKs that ask Dio for them (ShakeCenter,
     * Cuckoo.initWithDio).
     */
    public static void getConfig(int routerId) {
        Map<String, Object> config = new HashMap<>();
        // Before init runs, both entries hold null.
        config.put("appCode", getInstance().getAppCode());
        config.put("productCode", getInstance().getProductCode());
        Router.invokeCallback(routerId, config, true);
    }

    public FeedBackServices getFeedBackServices() {
        // Returns whatever NetworkSdk built from the factory that init registered.
        return NetworkSdk.getService(FeedBackServices.class);
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public List<IssueType> getIssueTypes() {
        return issueTypes;
    }

    public void setIssueTypes(List<IssueType> issueTypes) {
        this.issueTypes = issueTypes;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * 设置主题色
     * @param color 颜色值
     */
    public FeedbackCenter setPrimaryColor(@ColorInt int color) {
        // Returns this so settings can be chained, as setAuth also allows.
        this.primaryColor = color;
        return this;
    }

    /**
     * 获取auth token值
     */
    public String getAuth() {
        // An unset or empty auth falls back to the literal "auth", so the dioAuth header added by
        // HeaderInterceptor is never empty.
        return TextUtils.isEmpty(auth) ? "auth" : auth;
    }

    /**
     * 设置auth token值
     */
    public FeedbackCenter setAuth(String auth) {
        this.auth = auth;
        return this;
    }
}
