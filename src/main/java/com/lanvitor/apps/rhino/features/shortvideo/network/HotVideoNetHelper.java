/*
 * Lazily builds one Retrofit client for HotVideoApi, choosing the base host from the SDK build
 * type, and exposes one method per endpoint. Each method builds the Call and enqueues it with the
 * caller's StandSCallback, so results arrive asynchronously and no method returns data. The
 * constructor is private, so callers go through getInstance.
 */
package com.lanvitor.apps.rhino.features.shortvideo.network;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoListData;
import com.lanvitor.apps.rhino.features.shortvideo.hot.bean.VideoSubjectData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;

public class HotVideoNetHelper {
    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static HotVideoNetHelper instance;
    private HotVideoApi api;

    private static String DEV_HOST = "http://marketing-master-client.dev.example";
    private static String PRE_HOST = "http://marketing-master-client.pre.example";
    /**
     * Looked up once, when the class initialises, under the "hotVideo" key of the configured host
     * map; later changes to that map are not seen.
     */
    private static String PROD_HOST = SCConfig.with().getHostMap().get("hotVideo");


    /**
     * The unlocked null test skips locking once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from each building a client.
     */
    public static HotVideoNetHelper getInstance() {
        if (null == instance) {
            synchronized (HotVideoNetHelper.class) {
                if (null == instance) {
                    instance = new HotVideoNetHelper();
                }
            }
        }
        return instance;
    }

    private HotVideoNetHelper() {

        HostInfo hostInfo = Sdk.getHostInfo();
        String baseHost = DEV_HOST;
        // Any build type other than PROD and PRE keeps the DEV host. The host is fixed into the
        // client here, so api does not follow later build-type changes.
        switch (hostInfo.getBuildType()) {
            case PROD:
                baseHost = PROD_HOST;
                break;
            case PRE:
                baseHost = PRE_HOST;
                break;
            case DEV:
                baseHost = DEV_HOST;
                break;
        }

        this.api = FCNetwork.getFCRetrofitClientImp().getFCRetrofitClient(baseHost).create(HotVideoApi.class);
    }

    /**
     * Repeats the constructor's host choice, reading the build type afresh at call time rather
     * than asking the client built earlier.
     */
    public String getBaseHost() {
        HostInfo hostInfo = Sdk.getHostInfo();
        String baseHost = DEV_HOST;
        switch (hostInfo.getBuildType()) {
            case PROD:
                baseHost = PROD_HOST;
                break;
            case PRE:
                baseHost = PRE_HOST;
                break;
            case DEV:
                baseHost = DEV_HOST;
                break;
        }

        return baseHost;
    }

    /**
     * 获取短视频分组列表
     *
     * @param callback
     */
    public void getSubjectList(String appType, StandSCallback<VideoSubjectData> callback) {
        // enqueue returns at once and reports only through callback; the helper adds no error
        // handling of its own.
        api.getVideoSubjectList(appType).enqueue(callback);
    }

    /**
     * 获取视频列表
     *
     * @param appType
     * @param subjectId
     * @param callback
     */
    public void getVideoList(String appType, int subjectId, String brandCode, String seriesCode, String modelCode, int pageNo, int pageSize, StandSCallback<VideoListData> callback) {
        api.getVideoList(appType, subjectId, brandCode, seriesCode, modelCode, pageNo, pageSize).enqueue(callback);
    }

    /**
     * 获取视频预览详情
     *
     * @param type   0=刚进入预览,第一次请求，获取当前视频
     *               1=向下滑动，请求前一个视频
     *               2=向上滑动，请求后一个视频
     * @param videoId
     * @param callback
     */
    public void getVideoDetail(String appType, int  videoId, int type, StandSCallback<PreviewVideoData> callback) {
        api.getPreviewDetail(appType, videoId, type).enqueue(callback);
    }

    /**
     * 获取分享信息
     *
     * @param appType
     * @param videoId
     * @param channel
     * @param callback
     */
    public void getVideoShareData(String appType, int videoId, String channel, StandSCallback<VideoShareData> callback) {
        api.getVideoShareData(appType, videoId, channel).enqueue(callback);
    }
}
