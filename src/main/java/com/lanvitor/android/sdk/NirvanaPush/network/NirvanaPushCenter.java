/*
 * Holds the process-wide base URL selector for push reporting, preset with the PROD, PRE and DEV
 * hosts. ServiceAccessor reads it only once, when it first builds its report Retrofit. Any
 * replacement through the setters must therefore happen before the first report call.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

public class NirvanaPushCenter {

    private static final String PROD_URL  = "https://msgcenter-push19.prod.example/";
    private static final String PRE_URL   = "http://msgcenter-push19.prepub.example/";
    private static final String DEV_URL = "http://msgcenter-push19.stable.example/";
    private static BaseUrlSelector sBaseUrlSelector = new BaseUrlSelector.Builder()
            .setProdUrl(PROD_URL)
            .setPreUrl(PRE_URL)
            .setDevUrl(DEV_URL)
            .build();

    public static BaseUrlSelector getBaseUrlSelector() {
        return sBaseUrlSelector;
    }

    /**
     * 弃用
     */
    @Deprecated
    public static void setBaseUrlSelector(BaseUrlSelector baseUrlSelector) {
        // Replaces the whole selector, including the three environment hosts.
        NirvanaPushCenter.sBaseUrlSelector = baseUrlSelector;
    }

    /**
     * 定制化接口
     */
    public static void setCustomUrl(String customUrl) {
        // Builds a new selector from the three fixed hosts plus the custom URL, rather than
        // editing the current one.
        sBaseUrlSelector = new BaseUrlSelector.Builder()
                .setProdUrl(PROD_URL)
                .setPreUrl(PRE_URL)
                .setDevUrl(DEV_URL)
                .setCustomUrl(customUrl)
                .build();
    }
}
