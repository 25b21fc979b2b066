/*
 * Builds and caches the Retrofit services used by the push calls. A static initializer creates one
 * OkHttpClient that stamps app, build, user-agent and token headers on every request and logs
 * traffic. Two Retrofit instances share that client: one based on the MsgCenter URL for
 * registration, and one on the NirvanaPushCenter URL for reports. Each instance and service is
 * created on first use with double-checked locking. Each base URL is read only at that moment, so
 * later selector changes do not reach the cached instances.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import android.os.Build;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.useragent.UserAgentUtil;
import com.lanvitor.msgcenter.MsgCenter;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;
import retrofit2.ext.X509TrustManagerBuilder;

public final class ServiceAccessor {

    /**
     * volatile lets double-checked locking hand these lazily built objects to other threads fully
     * constructed.
     */
    private static volatile Retrofit      retrofit;
    private static volatile RegisterService registerService;
    private static volatile ReportService  reportService;
    private static volatile Retrofit      reportRetrofit;

    /**
     * Handed to the logging interceptor as its skipped headers. The list includes Authorization,
     * which the header interceptor fills with the account token.
     */
    private static final String[] SKIPPED_HEADERS = new String[] {
            "Content-Type",
            "Host",
            "Connection",
            "Accept-Encoding",
            "Server",
            "Date",
            "X-Powered-By",
            "ETag",
            "Access-Control-Allow-Origin",
            "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods",
            "Transfer-Encoding",
            "Proxy-Connection",
            "Authorization",
    };

    /**
     * One client serves both Retrofit instances, so they share the connection pool, timeouts and
     * interceptors.
     */
    private static final OkHttpClient NORMAL_CLIENT;

    static {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                String build = "" + Sdk.getHostInfo().getVersionCode();
                // Built per request, so a changed account token or version is picked up without
                // rebuilding the client. header() replaces any existing value of the same name.
                Request authorized = chain.request().newBuilder()
                        .header("AppName", Sdk.getHostInfo().getAppName())
                        .header("AppBuild", build)
                        .header("User-Agent",
                                UserAgentUtil.getLanvitorHttpApiUserAgent() + " Brand/" + Build.BRAND)
                        .header("Authorization",
                                "Token token=" + Sdk.getLazyPattern().getAccountInfo().getToken())
                        .build();
                return chain.proceed(authorized);
            }
        };

        X509TrustManager x509TrustManager = new X509TrustManagerBuilder()
                .trustWhatSystemTrust()
                .build();
        // Keeps up to 5 idle connections for 60 s, and allows 6 s to connect and 30 s per read.
        // Interceptors run in the order added, so the logger sees the headers set above. Bodies
        // are logged up to 60 * 1024 = 61440 bytes.
        NORMAL_CLIENT = new OkHttpClient.Builder()


                .connectionPool(new ConnectionPool(5, 60L, TimeUnit.SECONDS))
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY)
                        .setResponseBodyMaxLogBytes(60 * 1024)
                        .setSkippedHeaders(Arrays.asList(SKIPPED_HEADERS)))
                .sslSocketFactory(X509TrustManagerBuilder.createSSLSocketFactory(x509TrustManager),
                        x509TrustManager)
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();
    }

    private static String getBaseUrl() {
        //这里必须用MsgCenter的baseurl
        return MsgCenter.getBaseUrlSelector().select();
    }

    /**
     * Unlike getBaseUrl, the report host follows NirvanaPushCenter, so setCustomUrl there changes
     * only report calls.
     */
    private static String getReportUrl() {
        return NirvanaPushCenter.getBaseUrlSelector().select();
    }

    /*
     * 获取统一的Retrofit，可以配置ClientFactory、各种Converter
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ServiceAccessor.class) {
                if (retrofit == null) {
                    // Retrofit asks converter factories in the order added, so the
                    // standard-response converter gets first claim and Gson is the fallback.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(new StandardResponseConverters())
                            .addConverterFactory(new OrgJsonResponseBodyConverters())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(NORMAL_CLIENT)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Locks on RegisterService.class; getRetrofit may then take the ServiceAccessor.class lock
     * inside it.
     */
    static RegisterService getRegInfoService() {
        if (registerService == null) {
            synchronized (RegisterService.class) {
                if (registerService == null) {
                    registerService = getRetrofit().create(RegisterService.class);
                }
            }
        }
        return registerService;
    }

    /**
     * Same pattern as getRegInfoService, locking on ReportService.class before the report Retrofit
     * takes its own lock.
     */
    static ReportService getReportService() {
        if (reportService == null) {
            synchronized (ReportService.class) {
                if (reportService == null) {
                    reportService = getReportRetrofit().create(ReportService.class);
                }
            }
        }
        return reportService;
    }

    /**
     * Uses the same lock as getRetrofit, so the two Retrofit builds never run at once.
     */
    private static Retrofit getReportRetrofit() {

        if (reportRetrofit == null) {
            synchronized (ServiceAccessor.class) {
                if (reportRetrofit == null) {
                    reportRetrofit = new Retrofit.Builder()
                            .baseUrl(getReportUrl())
                            .addConverterFactory(new StandardResponseConverters())
                            .addConverterFactory(new OrgJsonResponseBodyConverters())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(NORMAL_CLIENT)
                            .build();
                }
            }
        }

        return reportRetrofit;
    }
}
