/*
 * The shop code goes out under the lowercase query key shopcode. A null value drops the parameter,
 * since Retrofit skips null query values.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carfilter.LeasingReplaceState;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FlipCarApi {


    @GET("app/order/appleaseorderaction/getIsConsignmentShop.json")
    Call<StandRespS<LeasingReplaceState>> getIsConsignmentShop(@Query("shopcode") String shopCode);

}
