/*
 * One call with no arguments returns every city with its stores nested, so the store picker needs
 * no second request.
 */
package com.lanvitor.fengche.lib.base.service;

import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The group's cities, each with its stores.
 */
public interface CityAndShopApi {
    @GET("rest/shop/cities")
    Call<StandRespI<List<CityAndShops>>> getCityAndShops();
}
