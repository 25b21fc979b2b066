/*
 * Shows and hides a loading indicator through router calls. show sends the text and icon as
 * parameters to the "wirelessLoading" module, and hide parses a fixed route string. Both print and
 * swallow any exception, so callers never see a failure.
 */
package com.lanvitor.android.sdk.morty.popup;

import android.content.Context;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class LoadingRouter {
    public static void show(Context context, String text, String icon) {
        try {
            Map map = new HashMap(3);
            map.put("text", text);
            map.put("icon", icon);
            Router.parse(RouteIntent.createWithParams("wirelessLoading", "show", map))
                    .call(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(Context context) {
        try {
            Router.parse("morty://hide/wirelessLoading").call(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
