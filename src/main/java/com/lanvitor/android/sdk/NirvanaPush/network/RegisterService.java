/*
 * Retrofit definitions for adding and removing a push registration on the MsgCenter host, both at
 * v1/util/jpush/reginfo. Adding is a form-encoded POST that carries version among its fields.
 * Removal is a DELETE that sends the same identifiers as query parameters, without version. Both
 * responses are typed as StdResponse with no payload.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterService {


    /**
     * Parameter names differ from the wire names: userActno is sent as userId, and type as
     * provider.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> postRegInfo(@Field("userId") String userActno,
                                        @Field("regId") String regId,
                                        @Field("app") String app,
                                        @Field("appKeyAlias") String appKeyAlias,
                                        @Field("version") String version,
                                        @Field("env") String env,
                                        @Field("platform") String platform,
                                        @Field("provider") String type);

    /**
     * Same renaming as the POST; here the values travel in the URL query string.
     */
    @StandardResponse
    @DELETE("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> deleteRegInfo(@Query("userId") String userActno,
                                          @Query("regId") String regId,
                                          @Query("app") String app,
                                          @Query("appKeyAlias") String appKeyAlias,
                                          @Query("env") String env,
                                          @Query("platform") String platform,
                                          @Query("provider") String type);
}
