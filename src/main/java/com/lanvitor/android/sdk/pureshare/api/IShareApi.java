/*
 * Declares one Retrofit call to share/copywriting. It sends the scene, the car's number, model
 * name and id, the installment parameters, the source and the app key as query parameters, and
 * gets back a ShareWriting wrapped in StandRespS.
 */
package com.lanvitor.android.sdk.pureshare.api;

import com.lanvitor.android.sdk.pureshare.model.ShareWriting;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The share copy server (loki host): the copy texts offered for a share scene, with the car's
 * placeholders left for the panel to fill.
 */
public interface IShareApi {

    /**
     * Retrofit leaves out any query parameter whose value is null, so callers may pass null for
     * car fields they lack.
     */
    @GET("share/copywriting")
    Call<StandRespS<ShareWriting>> getShareCopyWriting(@Query("scene") String scene,
                                                      @Query("carNum") String carNum,
                                                      @Query("carModelName") String carModelName,
                                                      @Query("carId") String carId,
                                                      @Query("installmentParams") String installmentParams,
                                                      @Query("source") String source,
                                                      @Query("appKey") String appKey);
}
