package com.lanvitor.android.sdk.library.carbrandselect.network.api;

import com.lanvitor.android.sdk.library.carbrandselect.model.dto.BrandListDTO;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 品牌列表Api
 *
 */

public interface BrandListApi {

    /**
     * site站点——品牌列表
     *
     * @param carType
     * @return
     */
    @FormUrlEncoded
    @POST(Api.BRAND_LIST)
    Observable<Response<StandRespI<BrandListDTO>>> getBrandList(@Field("carType") String carType);
}
