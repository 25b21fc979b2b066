/*
 * Used-car search sent as one GET whose Java parameters map one to one, in order, to query keys.
 * The result arrives as an HTTP Response wrapping a StandRespS of UsedCarListDTO, one page of
 * cars.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.dto.UsedCarListDTO;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paging here uses the key pageIndex, while NewCarChoiceApi names its page field pageNo, so page
 * arguments can't be carried across the two by name.
 */
public interface UsedCarChoiceApi {

    /**
     * With 31 consecutive String parameters, swapping two arguments still compiles and silently
     * sends a value under the wrong key, so callers must follow this order exactly. A null String
     * omits its key, while the boolean and the two ints are always sent. Values are URL-encoded as
     * given, so interval and flag filters such as priceInterval or isUpshelf reach the server in
     * whatever text form the caller builds. Example: searchCar(false, "x", null, …, 1, 10) yields
     * quanguoSearch=false&key=x&…&pageIndex=1&pageSize=10, with store absent.
     */
    @GET(Api.SEARCH_USED_CAR)
    Observable<Response<StandRespS<UsedCarListDTO>>> searchCar(@Query("quanguoSearch") boolean quanguoSearch,
                                                                               @Query("key") String key,
                                                                               @Query("store") String store,
                                                                               @Query("status") String status,
                                                                               @Query("brand") String brand,
                                                                               @Query("series") String series,
                                                                               @Query("model") String model,
                                                                               @Query("province") String province,
                                                                               @Query("city") String city,
                                                                               @Query("sort") String sort,
                                                                               @Query("userCarStatus") String userCarStatus,
                                                                               @Query("plateDateInterval") String plateDateInterval,
                                                                               @Query("priceInterval") String priceInterval,
                                                                               @Query("mileInterval") String mileInterval,
                                                                               @Query("bodyModels") String bodyModels,
                                                                               @Query("emissionStandard") String emissionStandard,
                                                                               @Query("carColor") String carColor,
                                                                               @Query("sellType") String sellType,
                                                                               @Query("createDateStart") String createDateStart,
                                                                               @Query("createDateEnd") String createDateEnd,
                                                                               @Query("gearBox") String gearBox,
                                                                               @Query("assessor") String assessor,
                                                                               @Query("assessResult") String assessResult,
                                                                               @Query("purchaseType") String purchaseType,
                                                                               @Query("purchaseAuditStatus") String purchaseAuditStatus,
                                                                               @Query("isUpshelf") String isUpshelf,
                                                                               @Query("isCertif") String isCertif,
                                                                               @Query("isWarrantyPurchase") String isWarrantyPurchase,
                                                                               @Query("tanGeCheState") String tanGeCheState,
                                                                               @Query("tab") String tab,
                                                                               @Query("level") String level,
                                                                               @Query("wholesaleStatus") String wholesaleStatus,
                                                                               @Query("pageIndex") int pageIndex,
                                                                               @Query("pageSize") int pageSize);
}
