/*
 * Three staff lookups returning plain Calls. Two filter by a store query value; the third puts
 * shopCode into the URL path, where Retrofit encodes it and throws if it is null.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carfilter.ShopStaff;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShopApi {
    /**
     * 获取销售列表
     */
    @GET("rest/shop/getSalers")
    Call<StandRespS<List<ShopStaff>>> getSaleList(@Query("store") String store);


    /**
     * 获取评估师列表
     */
    @GET("rest/shop/getAssesors")
    Call<StandRespS<List<ShopStaff>>> getAssesorList(@Query("store") String store);

    /**
     * 获取销售在手客源数量
     */
    @GET("v2/shops/{shopCode}/salers/allocateCount")
    Call<StandRespS<List<ShopStaff>>> getAllocateCount(@Path("shopCode") String shopCode);
}
