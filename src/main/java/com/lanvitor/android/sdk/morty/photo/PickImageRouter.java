/*
 * Copies every media-picker option into a parameter map, opens the captureMedia route with it, and
 * reports the route's reply to requestCode in the unified result format. Unlike the crop and save
 * routers, it validates nothing, so every combination of options, including all nulls, reaches the
 * route. A reply carrying "error" becomes REQUEST_FAILED with that text, and anything else becomes
 * SUCCESS with the reply map as data.
 */
package com.lanvitor.android.sdk.morty.photo;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.photo.constant.ResponseCode;
import com.lanvitor.android.sdk.morty.photo.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择并上传图片和视频的路由：交给 captureMedia（拍摄或相册），上传后的列表（"medias"）在统一返回格式的 data 里返回。
 */
public class PickImageRouter {

    public static void browsePhoto(Context context, final int requestCode, Integer maxPicCount, Integer startNum,
                                   Integer maxVideoNum, Integer startVideoNum, String type, String pickerType,
                                   Integer needEdit, Integer supportVideo, Long videoMaxDuration, String waterMark,
                                   Integer templateType, String[] templateArray, String[] templateArrayVAndroid,
                                   String[] templateArrayHAndroid, String waterMarkImage, Boolean saveAlbum,
                                   String takePicProtocol, String albumProtocol) {
        // HashMap keeps null values, so an option the caller leaves null is still present as a key
        // with a null value. The route therefore always sees all eighteen keys. The capacity of 26
        // just leaves room for them.
        Map<String, Object> params = new HashMap<>(26);
        params.put("maxPicCount", maxPicCount);
        params.put("startNum", startNum);
        params.put("maxVideoNum", maxVideoNum);
        params.put("startVideoNum", startVideoNum);
        params.put("type", type);
        params.put("pickerType", pickerType);
        params.put("needEdit", needEdit);
        params.put("supportVideo", supportVideo);
        params.put("videoMaxDuration", videoMaxDuration);
        params.put("waterMark", waterMark);
        params.put("templateType", templateType);
        params.put("templateArray", templateArray);
        params.put("templateArrayVAndroid", templateArrayVAndroid);
        params.put("templateArrayHAndroid", templateArrayHAndroid);
        params.put("waterMarkImage", waterMarkImage);
        params.put("saveAlbum", saveAlbum);
        params.put("takePicProtocol", takePicProtocol);
        params.put("albumProtocol", albumProtocol);
        Router.parse(RouteIntent.createWithParams("captureMedia", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // Presence of "error" alone decides failure, and on failure data is null, so the
                // route's other entries are dropped.
                if (callbackData.get("error") != null) {
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, (String) callbackData.get("error"), null));
                } else {
                    // On success the message is empty, and the media list is whatever the route
                    // put in callbackData.
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "", callbackData));
                }
            }
        });
    }
}
