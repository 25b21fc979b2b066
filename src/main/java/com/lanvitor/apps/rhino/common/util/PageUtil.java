/*
 * Starts app screens: the main activity with its three tab URLs in a fresh task, a web view page
 * through the router with refresh turned off, or any router module and scheme with optional extra
 * parameters.
 */
package com.lanvitor.apps.rhino.common.util;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.apps.rhino.common.constant.URLConstant;
import com.lanvitor.apps.rhino.main.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转工具类
 */

public class PageUtil {


    /**
     * 启动主页
     */
    public static void startMain(Context context) {

        List<String> urls = new ArrayList<>();
        // MainActivity receives the URLs in this order under the url extra: home, order, mine.
        urls.add(URLConstant.HOME_URL);
        urls.add(URLConstant.ORDER_URL);
        urls.add(URLConstant.MINE_URL);

        Intent intent = new Intent(context, MainActivity.class);
        // The cast is valid because ArrayList implements Serializable.
        intent.putExtra("url", (Serializable) urls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK together with NEW_TASK empties the existing task, so the main activity
        // becomes its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动webView
     */
    public static void startWebView(Context context, String url) {
        IntellijCall
                .create("jarvisWebview", "open")
                .put("url", url)
                .put("refreshEnable", false)
                .call(context);
    }


    public static void startPage(Context context, String module, String scheme, Map<String, Object> extra) {
        try {
            IntellijCall intellijCall = IntellijCall.create(module, scheme);
            // Null or empty extras are skipped, so the call carries only the module and scheme.
            if (extra != null && extra.size() > 0) {
                intellijCall.putAll(extra);
            }
            intellijCall.call(context);
        } catch (Exception e) {
            LogUtil.instance().e(e.getMessage());
            LogUtil.instance().e("router 调用协议" + "schema://" + scheme + "/" + module + "失败");
        }
    }


}
