/*
 * Declares Retrofit form-POST calls that mark a push as read or as acted on, or ask for its
 * confirm status. Each sends pushId as a form field and yields a StandRespS wrapping a Boolean. A
 * returned Call sends nothing until it is executed or enqueued.
 */
package com.lanvitor.android.sdk.dingpushlibrary.api;

import com.lanvitor.fengche.fcnetwork.res.StandRespS;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushReachApi {
    /**
     * 消息触达确认(已读)
     * @param pushId
     * @return
     */
    @FormUrlEncoded
    @POST("api/pushReachAPI/readPush.json")
    Call<StandRespS<Boolean>> readPush(
            @NumConstraint(from = 0)@Field("pushId")int pushId);

    /**
     * 消息触达确认(已操作)
     * @param pushId
     * @return
     */
    @FormUrlEncoded
    @POST("api/pushReachAPI/comfirmPush.json")
    Call<StandRespS<Boolean>> confirmPush(
            @NumConstraint(from = 0)@Field("pushId")int pushId);

    /**
     * 查询消息触达探针状态
     * @param pushId
     * @return
     */
    @FormUrlEncoded
    @POST("api/pushReachAPI/getComfirmStatus.json")
    Call<StandRespS<Boolean>> getComfirmStatus(
            @NumConstraint(from = 0)@Field("pushId")int pushId);
}
