/*
 * Answers whether an app package is on the device, either by scanning every installed package or
 * by a direct lookup. The three convenience checks pass fixed package names to the scanning
 * version.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class SharePkgUtil {

    public static final String WECHAT_PKG_NAME = "com.tencent.mm";
    public static final String QQ_PKG_NAME = "com.tencent.mobileqq";
    public static final String WEWORK_PKG_NAME = "com.tencent.wework";

    public static boolean isInstallQQ(Context context){
        return isInstallTarget(context, QQ_PKG_NAME);
    }

    public static boolean isInstallWeChat(Context context){
        return isInstallTarget(context, WECHAT_PKG_NAME);
    }

    public static boolean isInstallWeWork(Context context){
        return isInstallTarget(context, WEWORK_PKG_NAME);
    }

    public static boolean isInstallTarget(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Linear scan over all installed packages. A match counts only when its application is
        // also enabled, so a package that is installed but disabled gives false.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                if ((packageInfo.packageName).equals(packageName) && packageInfo.applicationInfo.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测某个应用是否安装 可传application包名
     */
    public static boolean checkInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is unknown, and the catch turns that into
            // null and so false. Unlike isInstallTarget, this check does not look at the enabled
            // flag.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }
}
