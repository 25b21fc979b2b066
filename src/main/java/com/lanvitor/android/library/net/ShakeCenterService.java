/*
 * Retrofit interface for the remote configuration check, whose implementation comes from
 * NetworkSdk using the base URL chosen by BaseUrlSelector.
 */
package com.lanvitor.android.library.net;

import com.lanvitor.android.library.shake.ConfigResp;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShakeCenterService {

    /**
     * All seven arguments are sent as query parameters of one GET request, and the data arrives as
     * a ConfigResp.
     */
    @StandardResponse
    @GET("api/configure/checkUpdate")
    Call<StdResponse<ConfigResp>> checkUpdate(@Query("appCode") String key, @Query("productCode") String secret,
                                     @Query("auth") String serviceAuth,
                                     @Query("serviceName") String serviceName,@Query("sdkVersion") String sdkVersion,
                                     @Query("updateTime") String updateTime,
                                     @Query("env") int env);

}
