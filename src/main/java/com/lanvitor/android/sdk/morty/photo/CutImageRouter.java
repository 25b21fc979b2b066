/*
 * Checks that a crop request has an image address and both sizes, passes them to the cutImage
 * route, and turns that route's reply into the unified result that Router.invokeCallback delivers
 * to requestCode. When input is missing, the route is never called and the caller gets
 * MISSING_PARAMETER at once.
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
 * 裁剪图片的路由：交给 cutImage 裁成 width x height，裁好的文件（"path"）在统一返回格式的 data 里返回。
 */
public class CutImageRouter {

    public static void cutImage(Context context, final int requestCode, String imageUrl, String width, String height) {
        // Width and height arrive as strings, and only emptiness is checked here, so a value such
        // as "abc" still goes to the route.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少图片地址或裁剪尺寸", null));
            return;
        }
        Map<String, Object> params = new HashMap<>(3);
        params.put("imageUrl", imageUrl);
        params.put("width", width);
        params.put("height", height);
        Router.parse(RouteIntent.createWithParams("cutImage", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // Any non-null "error" entry means failure, and its value is cast to String for
                // the message. The route's whole map becomes data only on success.
                if (callbackData.get("error") != null) {
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, (String) callbackData.get("error"), null));
                } else {
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "裁剪成功", callbackData));
                }
            }
        });
    }
}
