/*
 * Opens the wirelessToast route with the toast's icon, text, duration and QR text, then reports
 * SUCCESS to requestCode once the route calls back. An empty text is refused up front with
 * MISSING_PARAMETER, and the route is not opened.
 */
package com.lanvitor.android.sdk.morty.popup;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.popup.constant.ResponseCode;
import com.lanvitor.android.sdk.morty.popup.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示的路由：交给 wirelessToast 显示，显示后按统一返回格式回调。
 */
public class ToastRouter {

    public static void show(Context context, final int requestCode, String icon, String text, Integer duration, String qrcodeText) {
        // wirelessToast needs the text; without it nothing is shown.
        if (TextUtils.isEmpty(text)) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少提示内容text", null));
            return;
        }
        // Only text is required. Null icon, duration or qrcodeText are kept as null entries for
        // the route to interpret, and the capacity of 5 covers the four keys.
        Map<String, Object> params = new HashMap<>(5);
        params.put("icon", icon);
        params.put("text", text);
        params.put("duration", duration);
        params.put("qrcodeText", qrcodeText);
        Router.parse(RouteIntent.createWithParams("wirelessToast", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // The route's callbackData is ignored, so the result carries no data whatever the
                // route returned.
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "", null));
            }
        });
    }
}
