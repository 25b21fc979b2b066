/*
 * Opens the wirelessAlert route with a title, text and button labels, and forwards whatever that
 * route returns to requestCode as a SUCCESS result. No argument is checked, and there is no
 * failure branch.
 */
package com.lanvitor.android.sdk.morty.popup;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.morty.popup.constant.ResponseCode;
import com.lanvitor.android.sdk.morty.popup.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹框的路由：交给 wirelessAlert 显示，点击的按钮序号（"index"）在统一返回格式的 data 里返回。
 */
public class AlertRouter {

    public static void alert(Context context, final int requestCode, String title, String text, String[] buttonArr) {
        // Null title, text or buttonArr are stored as null values and passed on unchanged.
        Map<String, Object> params = new HashMap<>(3);
        params.put("title", title);
        params.put("text", text);
        params.put("buttonArr", buttonArr);
        Router.parse(RouteIntent.createWithParams("wirelessAlert", "open", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                // Every reply is reported as SUCCESS with the route's map as data. A caller must
                // read the data to learn which button was chosen.
                Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "", callbackData));
            }
        });
    }
}
