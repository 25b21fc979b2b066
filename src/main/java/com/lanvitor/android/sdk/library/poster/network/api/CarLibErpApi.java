/*
 * Takes no arguments and returns a plain Call, which does nothing until the caller executes or
 * enqueues it.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carfilter.ShopStaff;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CarLibErpApi {

    /**
     * 获取当前人的信息
     */
    @GET("pc/user/useraction/getMyAssess.json")
    Call<StandRespS<List<ShopStaff>>> getMyAssess();

}
