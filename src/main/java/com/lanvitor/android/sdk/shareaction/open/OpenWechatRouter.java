/*
 * Both entries build the same explicit intent for WeChat's launcher activity, qrScan adding an
 * extra that asks it to open the scanner; open starts it only when WeChat is installed and
 * otherwise shows a toast.
 */
package com.lanvitor.android.sdk.shareaction.open;

import android.app.Activity;
import android.content.Intent;

import com.lanvitor.android.sdk.shareaction.util.SharePkgUtil;
import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * Route openWechat: opens WeChat at its home screen or straight at its QR code scanner.
 */
public class OpenWechatRouter {

    private static final String LAUNCHER_UI = "com.tencent.mm.ui.LauncherUI";

    public static void qrScan(Activity activity) {
        open(activity, launcher().putExtra("LauncherUI.From.Scaner.Shortcut", true));
    }

    public static void home(Activity activity) {
        open(activity, launcher());
    }

    private static Intent launcher() {
        // FLAG_ACTIVITY_NEW_TASK starts WeChat in its own task instead of on top of the caller's.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(SharePkgUtil.WECHAT_PKG_NAME, LAUNCHER_UI)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void open(Activity activity, Intent intent) {
        if (SharePkgUtil.isInstallWeChat(activity)) {
            activity.startActivity(intent);
        } else {
            SCToast.toast(activity, "warning", "您还没有安装微信", 0);
        }
    }
}
