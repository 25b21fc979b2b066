package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Keep
public interface RegInfoService {
    /**
     * 删除注册信息
     * @param userId 用户名
     * @param regId 设备注册号
     * @param app 应用号
     * @param appKeyAlias 别名
     * @param env 环境号
     * @param platform 操作系统
     */
    @StandardResponse
    @DELETE("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> deleteRegInfo(@Query("userId") String userId,
                                          @Query("regId") String regId,
                                          @Query("app") String app,
                                          @Query("appKeyAlias") String appKeyAlias,
                                          @Query("env") String env,
                                          @Query("platform") String platform);

    /**
     * 上传用户信息
     * @param userId 用户名
     * @param regId 设备注册号
     * @param app 应用号
     * @param appKeyAlias 别名
     * @param version 版本号
     * @param env 环境号
     * @param platform 操作平台
     * @param auth 授权状态
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/util/jpush/reginfo")
    Call<StdResponse<Void>> postRegInfo(@Field("userId") String userId,
                       @Field("regId") String regId,
                       @Field("app") String app,
                       @Field("appKeyAlias") String appKeyAlias,
                       @Field("version") String version,
                       @Field("env") String env,
                       @Field("platform") String platform,
                       @Field("auth") int auth);
}
