/*
 * Builds Retrofit clients for four backends. It asks the HostProvider held by CreativePosters for
 * a base URL that depends on the SDK build type, then passes that URL with an RxJava call adapter
 * to FCNetwork. The host is looked up on every get*Instance call, so a change of provider or build
 * type shows up in the next instance requested.
 */
package com.lanvitor.android.sdk.library.poster.network;

import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.fengche.fcnetwork.FCNetwork;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * retrofit工厂 初始Retrofit
 */

@SuppressWarnings("AccessStaticViaInstance")
public class RetrofitFactory {

    // 服务域名
    private static final String DEFAULT_SERVER_DEV = "http://203.0.113.10:10011";
    private static final String DEFAULT_SERVER_PRE = "http://app.staging.example";
    private static final String DEFAULT_SERVER_PROD = "https://app.service.example";

    private static final String SITE_SERVER_DEV = "http://site.dev.example";
    private static final String SITE_SERVER_PRE = "http://site.staging.example";
    private static final String SITE_SERVER_PROD = "https://site.service.example";

    private static final String ERP_SERVER_DEV = "http://erp.dev.example";
    private static final String ERP_SERVER_PRE = "http://erp.staging.example";
    private static final String ERP_SERVER_PROD = "https://erp.service.example";

    private static final String OMS_SERVER_DEV = "http://oms.dev.example";
    private static final String OMS_SERVER_PRE = "http://oms.staging.example";
    private static final String OMS_SERVER_PROD = "https://oms.service.example";


    /**
     * Maps the build type from Sdk.getHostInfo to one of three URLs per backend. Each method
     * starts from the DEV URL, so a build type that matches none of DEV, PRE or PROD still gets
     * the DEV host. Its methods are public and the class is not final, so a subclass can override
     * them to point at other servers.
     */
    public static class HostProvider {
        public String getDefaultHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String host = DEFAULT_SERVER_DEV;
            // Example: a PRE build returns the staging URL here. The same switch shape repeats in
            // the three methods below, one per backend.
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = DEFAULT_SERVER_DEV;
                    break;
                case PRE:
                    host = DEFAULT_SERVER_PRE;
                    break;
                case PROD:
                    host = DEFAULT_SERVER_PROD;
                    break;
            }
            return host;
        }

        public String getSiteHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String host = SITE_SERVER_DEV;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = SITE_SERVER_DEV;
                    break;
                case PRE:
                    host = SITE_SERVER_PRE;
                    break;
                case PROD:
                    host = SITE_SERVER_PROD;
                    break;
            }
            return host;
        }

        public String getErpHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String host = ERP_SERVER_DEV;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = ERP_SERVER_DEV;
                    break;
                case PRE:
                    host = ERP_SERVER_PRE;
                    break;
                case PROD:
                    host = ERP_SERVER_PROD;
                    break;
            }
            return host;
        }

        public String getOmsHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String host = OMS_SERVER_DEV;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = OMS_SERVER_DEV;
                    break;
                case PRE:
                    host = OMS_SERVER_PRE;
                    break;
                case PROD:
                    host = OMS_SERVER_PROD;
                    break;
            }
            return host;
        }
    }

    /**
     * Page size of 10 rows that callers can pass as the pageSize argument of the paged search
     * requests.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * The RxJava adapter lets interfaces declare Observable return types; interfaces that return
     * Call work through Retrofit's built-in adapter as well. Which backend an interface must be
     * created from is not fixed here, so callers pick the matching get*Instance method.
     */
    public static Retrofit getDefaultInstance() {
        return FCNetwork.getFCRetrofit(CreativePosters.getHostProvider().getDefaultHost(), RxJavaCallAdapterFactory.create());
    }


    public static Retrofit getSiteInstance() {
        return FCNetwork.getFCRetrofit(CreativePosters.getHostProvider().getSiteHost(), RxJavaCallAdapterFactory.create());
    }

    public static Retrofit getErpInstance() {
        return FCNetwork.getFCRetrofit(CreativePosters.getHostProvider().getErpHost(), RxJavaCallAdapterFactory.create());
    }

    public static Retrofit getOmsInstance() {
        return FCNetwork.getFCRetrofit(CreativePosters.getHostProvider().getOmsHost(), RxJavaCallAdapterFactory.create());
    }
}
