/*
 * Two steps: getProviceList takes no arguments, and getCityList needs a province's code, such as a
 * Province's getCode. Both wrap their lists in StandRespI rather than StandRespS.
 */
package com.lanvitor.fengche.lib.base.service;

import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Provinces and the cities of a province.
 */
public interface CarLocationApi {
    @GET("rest/area/provinces")
    Call<StandRespI<List<Province>>> getProviceList();

    @GET("rest/area/cities")
    Call<StandRespI<List<City>>> getCityList(@Query("province") String provinceCode);
}
