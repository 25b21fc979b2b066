/*
 * Declares one Retrofit call to share/carShareInfo. It sends a car share's scene, app key, car
 * type, number, model name, id, installment parameters and lowest sale and installment prices, and
 * gets back a single copy text wrapped in StandRespS.
 */
package com.lanvitor.android.sdk.pureshare.api;

import com.lanvitor.android.sdk.pureshare.model.ShareCopyWrite;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The share copy server (loki host) as the "brace" app asks it: one copy text for a car share,
 * with the car's prices.
 */
public interface IShareApiTgc {

    /**
     * Prices travel as strings, so callers format them before the call. Retrofit drops any null
     * value from the query.
     */
    @GET("share/carShareInfo")
    Call<StandRespS<ShareCopyWrite>> getCarShareInfoAutoAdd(@Query("scene") String scene,
                                                           @Query("appKey") String appKey,
                                                           @Query("carType") String carType,
                                                           @Query("carNum") String carNum,
                                                           @Query("carModelName") String carModelName,
                                                           @Query("carId") String carId,
                                                           @Query("installmentParams") String installmentParams,
                                                           @Query("minSalePrice") String minSalePrice,
                                                           @Query("minInstallment") String minInstallment);
}
