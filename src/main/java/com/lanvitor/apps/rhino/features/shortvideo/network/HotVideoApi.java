/*
 * Declares the Retrofit endpoints of the short-video feature: the subject list, a paged video list
 * filtered by subject and by brand, series and model codes, share data for one video on one
 * channel, and the preview detail of one video. Each method returns an unexecuted Call whose body
 * is wrapped in StandRespS. Every endpoint takes appType as a query parameter.
 */
package com.lanvitor.apps.rhino.features.shortvideo.network;

import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoListData;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoSubjectData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HotVideoApi {
    @GET("/api/video/getSubjectList.json")
    Call<StandRespS<VideoSubjectData>> getVideoSubjectList(@Query("appType") String appType);

    @GET("/api/video/getVideoList.json")
    Call<StandRespS<VideoListData>> getVideoList(@Query("appType") String appType, @Query("subjectId") int subjectId, @Query("brandCode") String brandCode, @Query("seriesCode") String seriesCode, @Query("modelCode") String modelCode, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("api/video/shareVideo.json")
    Call<StandRespS<VideoShareData>> getVideoShareData(@Query("appType") String appType, @Query("videoId") int videoId, @Query("channel") String channel);

    /**
     * switchType picks which video, relative to videoId, comes back; HotVideoNetHelper passes its
     * type argument here unchanged.
     */
    @GET("/api/video/getPreviewDetail.json")
    Call<StandRespS<PreviewVideoData>> getPreviewDetail(@Query("appType") String appType, @Query("videoId") int videoId, @Query("switchType") int switchType);

}
