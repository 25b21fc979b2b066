/*
 * Retrofit declarations for four GET requests of JSON files, each parsed into ConfigurationDTO;
 * the paths are relative, so the base URL of the Retrofit instance chooses the host.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.datacenter_setting.data.ConfigurationDTO;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The data-center settings files: the normal and the heat-map one, each for release and for test builds.
 */
interface ApiService {

    @GET("datacenter/settings.json")
    Call<ConfigurationDTO> getSettings();

    @GET("datacenter/settings-test.json")
    Call<ConfigurationDTO> getTestSettings();

    @GET("datacenter/heatmap.json")
    Call<ConfigurationDTO> getHeatMapSettings();

    @GET("datacenter/heatmap-test.json")
    Call<ConfigurationDTO> getHeatMapTestSettings();
}
