/*
 * Starts the saveimage route for a non-empty url and reports to requestCode at once, without
 * waiting for the save itself. An empty or null url yields MISSING_PARAMETER and starts nothing.
 */
package com.lanvitor.android.sdk.morty.photo;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.photo.constant.ResponseCode;
import com.lanvitor.android.sdk.morty.photo.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存图片的路由：交给 saveimage 下载到相册（它自己提示保存成功或失败，不回调），交出后即回调。
 */
public class SaveImageRouter {

    public static void saveImage(Context context, int requestCode, String url) {
        if (TextUtils.isEmpty(url)) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少图片地址url", null));
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("url", url);
        Router.start(context, RouteIntent.createWithParams("saveimage", "open", params));
        // SUCCESS here only means the route was started. A save that later fails never reaches
        // requestCode.
        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "开始保存", null));
    }
}
