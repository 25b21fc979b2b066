package com.lanvitor.android.sdk.library.carbrandselect.network;

import com.lanvitor.fengche.fcnetwork.gson.StandRespGsonConverterFactory;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.android.sdk.config.SCConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求工厂。<br>
 */
public class RetrofitFactory {

    /**
     * The site server's key in the host config (assets/releaseHosts.json), which names the server of
     * the build.
     */
    private static final String SITE_HOST_KEY = "carBrandSite";

    /**
     * Built once on first use and never rebuilt, so a later change of the host config has no effect;
     * not synchronized.
     */
    private static Retrofit SITE_INSTANCE;

    public static Retrofit getSiteInstance() {
        if (SITE_INSTANCE == null) {
            String baseUrl = SCConfig.with().getHostMap().get(SITE_HOST_KEY);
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
