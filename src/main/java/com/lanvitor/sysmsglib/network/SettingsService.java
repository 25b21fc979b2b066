/*
 * Declares Retrofit endpoints for a user's per-app settings, obtained through
 * ServiceAccessor.getSettingsService. Three resources each pair a GET with a PUT on the same path.
 * Subscription settings are read as a whole and changed one code at a time through query
 * parameters, with the value sent as an int. Notification receive settings are read as an
 * OptionsEntity.OptionsBean but written as a whole OptionsEntity request body, serialized by the
 * configured converter. General user settings go through form-encoded fields: a do-not-disturb
 * time string and a Boolean that closes the message centre. Every call returns a Call wrapping
 * StdResponse, with a Void payload for all writes.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.OptionsEntity;
import com.lanvitor.sysmsglib.entity.SettingsEntity;
import com.lanvitor.sysmsglib.entity.SubscribeSettingsEntity;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Kept through code shrinking because Retrofit reads these method signatures and annotations by
 * reflection when it builds the proxy.
 */
@Keep
public interface SettingsService {
    /**
     * 获取订阅列表
     */
    @StandardResponse
    @GET("v1/util/message/subscribe/settings")
    Call<StdResponse<SubscribeSettingsEntity>> getMessageSubscribeSettings(@Query("userId") String userId,
                                                                           @Query("app") String app);

    /**
     *  订阅设置
     * @param userId 用户id
     * @param app appname
     * @param code 设置id
     * @param value 订阅值
     */
    @StandardResponse
    @PUT("v1/util/message/subscribe/settings")
    Call<StdResponse<Void>> modifyMessageSubscribeSettings(@Query("userId") String userId,
                                                             @Query("app") String app,
                                                             @Query("code") String code,
                                                             @Query("value") int value);

    /**
     *  获取通知接收设置
     * @param userId 用户id
     * @param app appname
     */
    @StandardResponse
    @GET("v1/util/message/notify/settings")
    Call<StdResponse<OptionsEntity.OptionsBean>> getNotificationSettings(@Query("userId") String userId,
                                                                               @Query("app") String app);

    /**
     * 修改通知接收设置
     */
    @StandardResponse
    @PUT("v1/util/message/notify/settings")
    Call<StdResponse<Void>> modifyNotificationSettings(@Body OptionsEntity options);

    /**
     * 获取用户设置(通用)
     * @param userId 用户id
     * @param app appname
     */
    @StandardResponse
    @GET("v1/util/user/setting")
    Call<StdResponse<SettingsEntity>> getSettings(@Query("userId") String userId,
                                                  @Query("app") String app);

    /**
     *  推送设置-消息通知设置-修改
     * @param userId 用户id
     * @param app appname
     * @param noDisturbTime 免打扰时间设置
     * @param isCloseMsgc 是否关闭消息中心
     */
    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/util/user/setting")
    Call<StdResponse<Void>> putSettings(@Field("userId") String userId,
                                        @Field("app") String app,
                                        @Field("noDisturbTime") String noDisturbTime,
                                        @Field("isCloseMsgc") Boolean isCloseMsgc);
}
