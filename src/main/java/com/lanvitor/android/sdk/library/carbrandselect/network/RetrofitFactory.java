package com.lanvitor.android.sdk.library.carbrandselect.network;

import com.lanvitor.android.sdk.network.retrofit.StandRespGsonConverterFactory;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求工厂。<br>
 */
public class RetrofitFactory {

    private static final String SITE_SERVER_DEV = "https://site.dev.carsite.example";

    private static final String SITE_SERVER_PRE = "https://site.pre.carsite.example";

    private static final String SITE_SERVER_PROD = "https://site.carsite.example";

    /**
     * Built once on first use and never rebuilt, so a later change of build type has no effect;
     * not synchronized.
     */
    private static Retrofit SITE_INSTANCE;

    public static Retrofit getSiteInstance() {
        if (SITE_INSTANCE == null) {
            // Falls back to the dev server when the build type matches no case.
            String baseUrl = SITE_SERVER_DEV;
            switch (Sdk.getHostInfo().getBuildType()) {
                case DEV:
                    baseUrl = SITE_SERVER_DEV;
                    break;
                case PRE:
                    baseUrl = SITE_SERVER_PRE;
                    break;
                case PROD:
                    baseUrl = SITE_SERVER_PROD;
                    break;
                default:
                    break;
            }
            // The Rx call adapter lets interfaces such as BrandListApi return Observable, and the
            // converter parses the standard response wrapper.
            SITE_INSTANCE = new Retrofit.Builder()
                    .client(SingleInstanceUtils.getOkhttpClientInstance())
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(StandRespGsonConverterFactory.create())
                    .build();
        }
        return SITE_INSTANCE;
    }
}
