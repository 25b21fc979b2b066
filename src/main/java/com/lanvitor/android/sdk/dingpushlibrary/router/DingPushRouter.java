/*
 * Passes the context and protocol string straight to Router.start; nothing else happens here.
 */
package com.lanvitor.android.sdk.dingpushlibrary.router;

import android.content.Context;

import com.lanvitor.android.router.core.Router;

/**
 * 丁丁推路由跳转实现类
 */

public class DingPushRouter {

    public static void jumpToTargetPage(Context context, String protocol) {
        Router.start(context, protocol);
    }
}
