/*
 * Turns view requests into HotVideoNetHelper calls and hands results back to the attached
 * PreviewView, delivering nothing when mView is null. Detail callbacks capture the type they were
 * requested with, so responses that arrive in any order still reach the right branch. Share
 * results first read stored user info through the router and, when a nickname is found, replace
 * the share copy before delivery. Failures map to code 1000 for detail and 1001 for share data.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.rhino.features.shortvideo.base.BasePresenter;
import com.lanvitor.apps.rhino.features.shortvideo.network.HotVideoNetHelper;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.PreviewVideoData;
import com.lanvitor.apps.rhino.features.shortvideo.preview.bean.VideoShareData;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;

import java.util.HashMap;
import java.util.Map;

public class PreviewPresenter extends BasePresenter<PreviewView> {

    public PreviewPresenter(PreviewView view) {
        super(view);
    }

    public void getVideoDetailData(String appType, int videoId, int type) {
        HotVideoNetHelper.getInstance().getVideoDetail(appType, videoId, type, new StandSCallback() {
            @Override
            public void onSuccess(Object data) {
                onVideoDetailSuccess((PreviewVideoData) data);
            }

            protected void onVideoDetailSuccess(PreviewVideoData videoData) {
                if (mView != null) {
                    // type is this call's argument, not a later value, so a refresh and a next
                    // request in flight together each land in their own branch.
                    mView.onLoadDataSuccess(videoData, type);
                }
            }

            @Override
            public void onFailed(ResponseError error) {
                if (mView != null) {
                    mView.onLoadDataFailed(1000);
                }
            }
        });
    }

    public void getShareData(String appType, int videoId, String channel) {
        HotVideoNetHelper.getInstance().getVideoShareData(appType, videoId, channel, new StandSCallback() {
            @Override
            public void onSuccess(Object data) {
                handleShareData((VideoShareData) data);
            }

            protected void handleShareData(final VideoShareData shareData) {
                Map<String, String> params = new HashMap<>();
                params.put("key", "userInfo");
                RouteIntent intent = RouteIntent.createWithParams("su_storage", "get", params);

                // mView is cast to Context for the router call, so the view must be an Android
                // Context such as the activity.
                Router.parse(intent).call((Context) mView, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> data) {
                        Object response = data.get("data");
                        // Without stored user info (not a Map) the server copy is kept.
                        if (response instanceof Map) {
                            // value is expected to be a JSON object string; Gson parses it into a
                            // Map, and a String nickname N turns the copy into the recommendation
                            // text with [N] inserted.
                            String value = (String) ((Map) response).get("value");
                            Gson gson = new Gson();
                            Map map = gson.fromJson(value, Map.class);
                            if (map != null && map.get("nickname") instanceof String) {
                                shareData.setCopyWrite(String.format("让保险更简单\n[%s]为您推荐该视频", map.get("nickname")));
                            }
                        }
                        // The share data is delivered whether or not its copy was replaced.
                        if (mView != null) {
                            mView.onLoadShareDataSuccess(shareData);
                        }
                    }
                });
            }

            @Override
            public void onFailed(ResponseError error) {
                if (mView != null) {
                    mView.onLoadDataFailed(1001);
                }
            }
        });
    }
}
