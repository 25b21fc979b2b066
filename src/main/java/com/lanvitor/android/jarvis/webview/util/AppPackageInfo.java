/*
 * Wraps an Android PackageInfo to expose its version code and name, fetched through a
 * PackageManager kept in a static field. setPackageManager has to run before forPackageName;
 * otherwise the lookup hits a NullPointerException, which the catch turns into a null result, as
 * it does for an unknown package.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

final public class AppPackageInfo {

    private static PackageManager packageManager;

    public static void setPackageManager(PackageManager packageManager) {
        AppPackageInfo.packageManager = packageManager;
    }

    @Nullable
    static public AppPackageInfo forPackageName(String packageName) {
        // Flags of 0 request only the basic package details, which include both version fields.
        return forPackageName(packageName, 0);
    }

    @Nullable
    static public AppPackageInfo forPackageName(String packageName, @PackageInfoFlags int flags) {
        try {
            return new AppPackageInfo(packageManager.getPackageInfo(packageName, flags));
        } catch (Exception e) {
            return null;
        }
    }

    final private PackageInfo packageInfo;

    public AppPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    /**
     * Source retention means the annotation only marks the flags argument and is not kept in
     * compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageInfoFlags {}

}
