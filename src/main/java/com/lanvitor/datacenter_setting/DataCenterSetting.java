/*
 * Fetches the data-center configuration from a host taken from the app's config and caches it in a
 * lazily created singleton. Callers go through getConfiguration, which either answers at once from
 * a cache or sends a Retrofit request and fills the cache on success. Two caches are kept, one for
 * the normal configuration and one for the heat-map configuration, and the build type picks test
 * or live endpoints for each.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.datacenter_setting.data.ConfigurationDTO;
import com.lanvitor.datacenter_setting.data.vo.Configuration;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 数据中心配置
 */

public class DataCenterSetting {
    /**
     * Each cached result stays null until its first successful fetch.
     */
    private Configuration configuration;
    private Configuration heatMapConfiguration;
    private static DataCenterSetting instance;
    private ApiService apiService;
    private static String baseUrl;

    static {
        // The settings files' host comes from the app's host config.
        baseUrl = SCConfig.with().getHostMap().get("assets");
    }

    /**
     * baseUrl is read once, when the class loads, so the client stays bound to the assets host
     * known at that time.
     */
    DataCenterSetting() {
        apiService = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .baseUrl(baseUrl)
                .build().create(ApiService.class);
    }

    /**
     * The second check inside the lock keeps two racing threads from each creating an instance.
     */
    public static DataCenterSetting getInstance() {
        if (instance == null) {
            synchronized (DataCenterSetting.class) {
                if (instance == null) {
                    instance = new DataCenterSetting();
                }
            }
        }
        return instance;
    }

    public void getConfiguration(final Callback callback) {
        // Uses the cache when present and asks for the normal configuration.
        getConfiguration(callback, false);
    }

    public void getConfiguration(final Callback callback, boolean reGet) {
        getConfiguration(callback, reGet, false);
    }

    /**
     * 获取配置
     * @param callback 回调
     * @param reGet 是否重新获取
     * @param isHeatMap 是否热图
     */
    public void getConfiguration(final Callback callback, boolean reGet, final boolean isHeatMap) {
        // 已经获取过直接返回
        Configuration cached = isHeatMap ? heatMapConfiguration : configuration;
        // reGet true skips the cache; e.g. getConfiguration(cb, true, true) fetches heat-map
        // settings even when heatMapConfiguration is already set.
        if (!reGet && cached != null) {
            callback.onSuccess(cached);
            return;
        }
        // Any build type other than PRE and PROD uses the test endpoint.
        Call<ConfigurationDTO> call = Sdk.getHostInfo().getBuildType() != BuildType.PRE && Sdk.getHostInfo().getBuildType() != BuildType.PROD ? apiService.getTestSettings() : apiService.getSettings();
        // 指定获取热图配置，则直接调用热图配置
        if (isHeatMap) {
            // The heat-map flag replaces the call chosen above, and the result is cached apart
            // from the normal configuration.
            call = Sdk.getHostInfo().getBuildType() != BuildType.PRE && Sdk.getHostInfo().getBuildType() != BuildType.PROD ? apiService.getHeatMapTestSettings() : apiService.getHeatMapSettings();
        }

        call.enqueue(new retrofit2.Callback<ConfigurationDTO>() {
            @Override
            public void onResponse(Call<ConfigurationDTO> call, Response<ConfigurationDTO> response) {
                // An HTTP error status comes without a body and reaches onFailure.
                if (response.body() == null) {
                    // The error carries the status code, e.g. a 404 reports "HTTP 404".
                    callback.onFailure(new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // Only the converted Configuration is cached and passed on.
                Configuration result = response.body().transform();
                // Stores into the cache that matches the request, so heat-map and normal results
                // never overwrite each other.
                if (isHeatMap) {
                    heatMapConfiguration = result;
                } else {
                    configuration = result;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ConfigurationDTO> call, Throwable t) {
                // Network and conversion errors go straight to the caller, and the caches stay
                // unchanged.
                callback.onFailure(t);
            }
        });
    }
}
