/*
 * Opens the browserMedia route with the medias string and display options, then answers under
 * requestCode with SUCCESS and whatever map browserMedia returned.
 */
package com.lanvitor.android.sdk.morty.photo;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.photo.constant.ResponseCode;
import com.lanvitor.android.sdk.morty.photo.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 浏览图片和视频的路由：交给 browserMedia，离开浏览时剩下的列表（"medias"）在统一返回格式的 data 里返回。
 */
public class BrowsImageRouter {

    public static void browsePhoto(Context context, final int requestCode, String medias, Integer index,
                                   Boolean enableDelete, Boolean enableDownload, Boolean isLandscape) {
        // TextUtils.isEmpty catches both null and "", so the caller gets MISSING_PARAMETER at once
        // and no route is opened.
        if (TextUtils.isEmpty(medias)) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少要浏览的内容medias", null));
            return;
        }
        // Null options still go in as keys with null values.
        Map<String, Object> params = new HashMap<>(7);
        params.put("medias", medias);
        params.put("index", index);
        params.put("enableDelete", enableDelete);
        params.put("enableDownload", enableDownload);
        params.put("isLandscape", isLandscape);
        Router.parse(RouteIntent.createWithParams("browserMedia", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // The message is always empty and the code always SUCCESS, since no answer is
                // mapped to a failure.
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "", callbackData));
            }
        });
    }
}
