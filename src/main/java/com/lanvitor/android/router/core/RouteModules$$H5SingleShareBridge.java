/*
 * Registers four router methods that forward a web page's share requests to
 * BridgeInitiator.SingleShareBridgeInitiator: picture, text, link and multi-image. Each MethodInfo
 * gives the target class, the route name and a three-entry parameter descriptor from params. When
 * invoked, it takes the context, the platform code and the share item out of the parameter map and
 * calls the matching static method. No state is kept between calls.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.android.jarvis.webview.bridge.model.ShareLinkItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareMultiImageItem;
import com.lanvitor.android.jarvis.webview.bridge.model.SharePicItem;
import com.lanvitor.android.jarvis.webview.bridge.model.ShareTextItem;
import com.lanvitor.apps.rhino.common.webview.bridge.BridgeInitiator;

import java.util.List;
import java.util.Map;

/**
 * Loaded as "H5SingleShareBridge"; each route takes the platform and the item under the route's own name (as the
 * bridge puts it) and hands them to the app's SingleShareBridgeInitiator. No route "shareBeauty": nothing in the tree
 * makes a beauty share.
 */
class RouteModules$$H5SingleShareBridge extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methodInfoList) {
        // All four routes pass the same false and void.class arguments. The route name and the
        // item name given to params are the same string, so the item is always looked up under the
        // route's own name.
        methodInfoList.add(new MethodInfo(this, BridgeInitiator.SingleShareBridgeInitiator.class, false, void.class,
                "sharePic", params("sharePic", SharePicItem.class)) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // The Context is read from the map entry under the null key, which params does not
                // declare. The platform is cast to Integer and the item to the route's item type,
                // so a value of another type throws ClassCastException.
                BridgeInitiator.SingleShareBridgeInitiator.sharePic((Context) paramMap.get(null),
                        (Integer) paramMap.get("platform"), (SharePicItem) paramMap.get("sharePic"));
                // Hands back void.class as the result, matching the void return type declared in
                // the MethodInfo.
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this, BridgeInitiator.SingleShareBridgeInitiator.class, false, void.class,
                "shareText", params("shareText", ShareTextItem.class)) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                BridgeInitiator.SingleShareBridgeInitiator.shareText((Context) paramMap.get(null),
                        (Integer) paramMap.get("platform"), (ShareTextItem) paramMap.get("shareText"));
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this, BridgeInitiator.SingleShareBridgeInitiator.class, false, void.class,
                "shareLink", params("shareLink", ShareLinkItem.class)) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                BridgeInitiator.SingleShareBridgeInitiator.shareLink((Context) paramMap.get(null),
                        (Integer) paramMap.get("platform"), (ShareLinkItem) paramMap.get("shareLink"));
                return void.class;
            }
        });
        methodInfoList.add(new MethodInfo(this, BridgeInitiator.SingleShareBridgeInitiator.class, false, void.class,
                "shareMultiImage", params("shareMultiImage", ShareMultiImageItem.class)) {
            @Override
            public Object invoke(Map<String, Object> paramMap) {
                // Unlike the other three routes, this one casts the null-key entry to Activity, so
                // a Context that is not an Activity fails with ClassCastException.
                BridgeInitiator.SingleShareBridgeInitiator.shareMultiImage((Activity) paramMap.get(null),
                        (Integer) paramMap.get("platform"), (ShareMultiImageItem) paramMap.get("shareMultiImage"));
                return void.class;
            }
        });
    }

    /**
     * Builds the descriptor order that every route shares: the callback list, the int platform,
     * then the item under the given name and type, all three marked false.
     */
    private static MethodInfo.ParamInfo[] params(String item, Class<?> type) {
        return new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("routerCallBackList", List.class, false),
                new MethodInfo.ParamInfo("platform", int.class, false), new MethodInfo.ParamInfo(item, type, false)};
    }
}
