/*
 * Retrofit interface for the service's endpoints: a JSON post that returns a track id, multipart
 * uploads of a screenshot or log file tagged with a track id, a form post of crash and launch
 * counts, and a JSON screenshot upload. Each call is wrapped in StdResponse.
 */
package com.lanvitor.android.sdk.cuckoo.net;

import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.TrackIdBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadFileBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadScreenShotBean;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CuckooService {

    /**
     * The body is serialized by the Retrofit converter; the response carries the track id used to
     * tag later uploads.
     */
    @StandardResponse
    @POST("cuckoo/v2/logs")
    Call<StdResponse<TrackIdBean>> getTrackIdWithInfo(@Body StaticInfoBean staticInfo);


    /**
     * Multipart form: the track id as a text part plus the file part built by the caller.
     */
    @Multipart
    @StandardResponse
    @POST("cuckoo/v1/uploadScreenshot")
    Call<StdResponse<UploadFileBean>> uploadScreenshot(@Part("trackId") String trackId, @Part MultipartBody.Part file);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL, unlike the relative paths of the other endpoints.
     */
    @StandardResponse
    @FormUrlEncoded
    @POST("/cuckoo/v1/statistics/crash")
    Call<StdResponse<Void>> uploadCrash(@Field("appName") String appName,
                                    @Field("appVersion") String appVersion,
                                    @Field("bundleId") String bundleId,
                                    @Field("crashTimes") int crashTimes,
                                    @Field("launchTimes") int launchTimes);

    /**
     * Same multipart shape as the v1 screenshot upload, but sent to the log-file endpoint.
     */
    @Multipart
    @StandardResponse
    @POST("cuckoo/v1/uploadLogFile")
    Call<StdResponse<Void>> uploadFile(@Part("trackId") String trackId, @Part MultipartBody.Part file);


    /**
     * Overload of uploadScreenshot that sends the screenshot as a JSON body to the v2 endpoint
     * instead of as a multipart file.
     */
    @StandardResponse
    @POST("cuckoo/v2/uploadScreenshot")
    Call<StdResponse<Void>> uploadScreenshot(@Body UploadScreenShotBean screenShot);

}
