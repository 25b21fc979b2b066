/*
 * Supplies Retrofit clients and host strings for the share SDK's backends. The site and Loki
 * clients, and the H5 page host, come from the provider returned by ShareSocial.getHostProvider().
 * The default HostProvider below picks one of three hosts per service from the build type in
 * Sdk.getHostInfo(). The cannon client instead reads its host from SCConfig's host map. Every
 * client is created by FCNetwork's client implementation for the chosen host.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.text.TextUtils;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.pureshare.ShareSocial;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.fengche.fcnetwork.FCNetwork;

import retrofit2.Retrofit;

public class RetrofitFactory {
    /**
     * One host per build type for each service. The site and Loki sets hold the same values, so
     * both clients reach the same host for a given build type.
     */
    private static final String LOKI_SERVER_DEV = "http://loki.dev.example";
    private static final String LOKI_SERVER_PRE = "http://loki.pre.example";
    private static final String LOKI_SERVER_PROD = "https://loki.prod.example";

    private static final String SITE_SERVER_DEV = "http://loki.dev.example";
    private static final String SITE_SERVER_PRE = "http://loki.pre.example";
    private static final String SITE_SERVER_PROD = "https://loki.prod.example";


    private static final String H5_PAGE_SERVER_DEV = "http://f2e.dev.example";
    private static final String H5_PAGE_SERVER_PRE = "http://f2e.pre.example";
    private static final String H5_PAGE_SERVER_PROD = "https://f2e-assets.prod.example";

    /**
     * 获取FC 网络组件的 Retrofit 实例
     */
    public static Retrofit getSiteInstance() {
        // The host is resolved through ShareSocial's provider on every call, so whichever provider
        // it returns decides the host.
        return FCNetwork.getFCRetrofitClientImp().getFCRetrofitClient(ShareSocial.getHostProvider().getSiteHost());
    }

    /**
     * 获取FC 网络组件的 Retrofit 实例
     */
    public static Retrofit getLokiInstance() {
        return FCNetwork.getFCRetrofitClientImp().getFCRetrofitClient(ShareSocial.getHostProvider().getLokiHost());
    }

    /**
     * 获取 cannon 服务的 Retrofit 实例，未配置域名时返回 null
     */
    public static Retrofit getCannonInstance() {
        // Any exception while reading the host map or building the client is printed and turned
        // into null. A missing or empty cannon host also gives null, so callers must handle a null
        // result.
        try {
            String cannonHost = SCConfig.with().getHostMap().get("cannon");
            if (TextUtils.isEmpty(cannonHost)) {
                return null;
            }
            return FCNetwork.getFCRetrofitClientImp().getFCRetrofitClient(cannonHost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取 h5 服务 域名
     */
    public static String getH5PageHost() {
        return ShareSocial.getHostProvider().getH5PageHost();

    }

    /**
     * Host 提供者，可由上层业务替换
     */
    public static class HostProvider {

        /**
         * Maps the build type to a site host; for example, PROD gives SITE_SERVER_PROD.
         */
        public String getSiteHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String siteHost;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    siteHost = SITE_SERVER_DEV;
                    break;
                case PRE:
                    siteHost = SITE_SERVER_PRE;
                    break;
                case PROD:
                    siteHost = SITE_SERVER_PROD;
                    break;
                // Any other build type falls back to the DEV host, so this method never returns
                // null. The Loki and H5 lookups below follow the same rule.
                default:
                    siteHost = SITE_SERVER_DEV;
                    break;
            }
            return siteHost;
        }


        /**
         * Same mapping as getSiteHost, using the Loki constants.
         */
        public String getLokiHost() {
            HostInfo hostInfo = Sdk.getHostInfo();
            String lokiUrl;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    lokiUrl = LOKI_SERVER_DEV;
                    break;
                case PRE:
                    lokiUrl = LOKI_SERVER_PRE;
                    break;
                case PROD:
                    lokiUrl = LOKI_SERVER_PROD;
                    break;
                default:
                    lokiUrl = LOKI_SERVER_DEV;
                    break;
            }
            return lokiUrl;
        }

        /**
         * 获取h5页面的服务域名
         */
        public String getH5PageHost() {
            // Same mapping, using the H5 page constants. PROD uses a host of its own rather than
            // the DEV or PRE pattern.
            HostInfo hostInfo = Sdk.getHostInfo();
            String host;
            switch (hostInfo.getBuildType()) {
                case DEV:
                    host = H5_PAGE_SERVER_DEV;
                    break;
                case PRE:
                    host = H5_PAGE_SERVER_PRE;
                    break;
                case PROD:
                    host = H5_PAGE_SERVER_PROD;
                    break;
                default:
                    host = H5_PAGE_SERVER_DEV;
                    break;
            }
            return host;
        }
    }
}
