/*
 * Retrofit description of the feedback endpoints; each method returns a Call whose JSON body Gson
 * converts into a BaseResponse wrapper. FeedbackCenter.init registers the Retrofit factory,
 * FeedbackCenter.getFeedBackServices returns the implementation, and every call passes through
 * HeaderInterceptor.
 */
package com.lanvitor.android.dio.feedback.data.remote;

import com.lanvitor.android.dio.feedback.data.bean.Issue;
import com.lanvitor.android.dio.feedback.data.bean.IssueList;
import com.lanvitor.android.dio.feedback.data.bean.IssueType;
import com.lanvitor.android.dio.feedback.data.bean.Reply;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 描述:服务
 */
public interface FeedBackServices {

    @GET("api/issueType/list")
    Call<BaseResponse<List<IssueType>>> typeList(@Query("env") String env);

    @GET("api/issue/list")
    Call<BaseResponse<IssueList>> issueList(@Query("page") int page,
                                            @Query("pageSize") int pageSize);

    /**
     * Form-encoded methods send their Field values in the request body instead of the URL.
     */
    @FormUrlEncoded
    @PUT("/api/issue/close")
    Call<BaseResponse<List<Integer>>> closeIssue(@Field("issueId") int issueId);

    @FormUrlEncoded
    @POST("api/issue/create")
    Call<BaseResponse<Issue>> createIssue(@Field("value")String value,
                                          @Field("trackId")String trackId,
                                          @Field("typeId")String typeId);

    @GET("/api/issue/reply/list")
    Call<BaseResponse<List<Reply>>> replyDetail(@Query("issueId") int issueId);
}
