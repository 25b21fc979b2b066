package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

@Keep
public interface SysMsgService {
    /**
     *  设置已读/点击
     * @param userId 用户id
     * @param msgId 消息ID
     * @param app 所属app
     * @param type 批量标记类型
     * @param isMarkRead 设置已读
     * @param isClick 设置已点击
     */
    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/message/markMessage")
    Call<StdResponse<Void>> markMessage(@Field("userId") String userId,
                                        @Field("messageId") Long msgId,
                                        @Field("app") String app,
                                        @Field("typeMarkedAsRead") String type,
                                        @Field("isRead") Boolean isMarkRead,
                                        @Field("isClick") Boolean isClick);

    /**
     * 删除消息type
     * @param userId 用户id
     * @param app 所属app
     * @param code 类型code
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("v1/message/delUserType")
    Call<StdResponse<Void>> delMsgType(@Field("userId") String userId,
                                       @Field("app") String app,
                                       @Field("code") String code);

    /**
     * 获取消息type
     * @param userId 用户id
     * @param app 所属app
     * @param parentCode 父类型code
     * @param code 类型code
     * @param isReturnAll 是否返回全部数据
     * @param isOnlyType 是否只返回type数据
     * @param isFilter 是否过滤隐藏的type
     * @param isSortInOrder 是否根据order排序
     */
    @StandardResponse
    @GET("v1/message/type")
    Call<StdResponse<TypeWrapperEntity>> typeList(@Query("userId") String userId,
                                                  @Query("app") String app,
                                                  @Query("parentCode") String parentCode,
                                                  @Query("code") String code,
                                                  @Query("isReturnAll") Boolean isReturnAll,
                                                  @Query("isOnlyType") Boolean isOnlyType,
                                                  @Query("isFilter") Boolean isFilter,
                                                  @Query("isSortInOrder") Boolean isSortInOrder);

    /**
     * 消息列表
     * @param userId 用户名
     * @param app 所属app
     * @param type 消息分类类型code
     * @param lastId 最后的消息ID
     * @param size 返回消息条数
     * @param isMarkRead 是否标记已读
     */
    @StandardResponse
    @GET("v1/message/list")
    Call<StdResponse<MsgWrapperEntity>> msgList(@Query("userId") String userId,
                                                @Query("app") String app,
                                                @Query("type") String type,
                                                @Query("lastId") Long lastId,
                                                @Query("size") Integer size,
                                                @Query("isMarkRead") Boolean isMarkRead);

    /**
     * 获取卡片底部动态数据
     * @param url 完整请求地址
     */
    @StandardResponse
    @GET
    Call<StdResponse<CardEntity.Footer>> getDynamicFooter(@Url String url);
}
