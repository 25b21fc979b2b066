/*
 * One endpoint serves several dictionaries, chosen by the code query, and the same
 * CarColorUserStatus list type comes back whichever one is asked for.
 */
package com.lanvitor.fengche.lib.base.service;

import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The entries of a dictionary on the ERP server (carColor, interior-color, user_car_status).
 */
public interface ColorUserStatusApi {
    @GET("rest/dict")
    Call<StandRespS<List<CarColorUserStatus>>> getColorUserStatusList(@Query("code") String code);
}
