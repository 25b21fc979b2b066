/*
 * Sends a form-encoded car search. Retrofit leaves out any null string field, while pageNo and
 * pageSize are always sent. Wrapping the body in Response lets callers read the HTTP status before
 * the StandRespS, whose body is null on a non-2xx reply.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.dto.TGCarListDTO;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface NewCarChoiceApi {

    @FormUrlEncoded
    @POST(Api.SEARCH_TANGECHE)
    Observable<Response<StandRespS<TGCarListDTO>>> searchTangeche(@Field("keyWord") String keyWord,
                                                                  @Field("brandCode") String brandCode,
                                                                  @Field("vehicleType") String vehicleType,
                                                                  @Field("priceRange") String priceRange,
                                                                  @Field("pageNo") int pageNo,
                                                                  @Field("pageSize") int pageSize);
}
