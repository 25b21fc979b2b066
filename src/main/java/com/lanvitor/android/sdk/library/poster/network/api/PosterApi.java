/*
 * Three poster calls, each returning the HTTP Response so callers can check the status before
 * reading the StandRespS body, which is null for a non-2xx reply. Share info and save are form
 * posts, where null fields are dropped. QR info is a GET whose three values become query
 * parameters. All paths come from Api, so the base URL of the Retrofit instance used decides the
 * server.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterSaveDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.PosterShareInfo;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PosterApi {

    @FormUrlEncoded
    @POST(Api.POSTER_SHARE_INFO)
    Observable<Response<StandRespS<PosterShareInfo>>> getPosterShareInfo(@Field("id") String id, 
        @Field("appType") String appType);

    /**
     * 获取车辆的车源宝及二维码信息
     */
    @GET(Api.CAR_QR_INFO)
    Observable<Response<StandRespS<CarQRInfoDTO>>> getCarQRInfo(@Query("carId") String carId, 
        @Query("posterId") String posterId, @Query("appType") String appType);

    /**
     * 海报保存提交
     */
    @POST(Api.POSTER_SAVE)
    @FormUrlEncoded
    Observable<Response<StandRespS<PosterSaveDTO>>> posterSave(@Field("posterId") String posterId,
                                                               @Field("imageUrl") String imageUrl,
                                                               @Field("qrCodeUrl") String qrCodeUrl,
                                                               @Field("qrCodeType") String qrCodeType,
                                                               @Field("shareUrl") String shareUrl);
}
