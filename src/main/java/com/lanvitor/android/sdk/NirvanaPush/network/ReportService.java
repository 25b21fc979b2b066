/*
 * Retrofit definition of the push trace report, a form-encoded POST to v2/trace/reportPush on the
 * NirvanaPushCenter host.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportService {
    /**
     * Parameter names do not match their fields: userActno fills taskId, and appKeyAlias fills
     * provider.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v2/trace/reportPush")
    Call<StdResponse<Void>> postRegInfo(
                                        @Field("taskId") String userActno,
                                        @Field("app") String app,
                                        @Field("provider") String appKeyAlias,
                                        @Field("device") String device,
                                        @Field("isClick") boolean isClick
                                        );
}
