/*
 * Asks the package manager whether the app declares each share app's result activity, looked up by
 * its full class name.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * WeChat and DingTalk send a share's result to an activity of a fixed name in the app's package
 * (".wxapi.WXEntryActivity", ".ddshare.DDShareActivity"); a share to them is set up only when the
 * manifest declares that activity.
 */
public class ShareConfigUtil {

    public static boolean isConfigWeChat(Context context) {
        return hasActivity(context, ".wxapi.WXEntryActivity");
    }

    public static boolean isConfigDingDing(Context context) {
        return hasActivity(context, ".ddshare.DDShareActivity");
    }

    private static boolean hasActivity(Context context, String suffix) {
        // The class name is the app's package plus the suffix, e.g. p.wxapi.WXEntryActivity for
        // package p.
        String name = context.getPackageName() + suffix;
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), name), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("ShareConfig", "没有在AndroidManifest中注册" + name + "，无法收到分享结果");
            return false;
        }
    }
}
