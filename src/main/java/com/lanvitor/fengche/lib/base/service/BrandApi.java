/*
 * Retrofit GET declarations, each returning a Call that does nothing until executed or enqueued
 * and wrapping its list in StandRespS. Which server a call reaches depends on the base URL of the
 * Retrofit instance that creates it, not on anything here. Retrofit leaves a query out when its
 * argument is null.
 */
package com.lanvitor.fengche.lib.base.service;

import com.lanvitor.fengche.lib.base.model.Brand;
import com.lanvitor.fengche.lib.base.model.BrandItem;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Brands, series and models: the car library on the base server, a store's stock and the synced
 * platforms' libraries on the ERP server.
 */
public interface BrandApi {
    @GET("rest/car/brands")
    Call<StandRespS<List<Brand>>> getBrandList();

    /**
     * Returns the series as titled BrandItem groups, while getSyncCarSeries returns a flat Brand
     * list for the same level.
     */
    @GET("rest/car/series")
    Call<StandRespS<List<BrandItem>>> getSeriesList(@Query("brand") String brandCode);

    @GET("rest/car/models")
    Call<StandRespS<List<Brand>>> getModelList(@Query("series") String seriesCode);

    /**
     * all is a primitive boolean, so it is always sent as true or false, while the four strings
     * are dropped whenever null.
     */
    @GET("rest/stock/brands")
    Call<StandRespS<List<Brand>>> getBrandListByCondition(@Query("store") String storeId, @Query("status") String carStatus,
                                                          @Query("city") String cityCode, @Query("assess") String assessId,
                                                          @Query("all") boolean all);

    /**
     * The platform name selects which synced library is read; the sync series and model calls also
     * need it alongside the parent code.
     */
    @GET("rest/sync/brands")
    Call<StandRespS<List<Brand>>> getSyncCarBrand(@Query("platform") String platformName);

    @GET("rest/sync/series")
    Call<StandRespS<List<Brand>>> getSyncCarSeries(@Query("platform") String platformName, @Query("brand") String brandCode);

    @GET("rest/sync/models")
    Call<StandRespS<List<Brand>>> getSyncCarModel(@Query("platform") String platformName, @Query("series") String seriesCode);
}
