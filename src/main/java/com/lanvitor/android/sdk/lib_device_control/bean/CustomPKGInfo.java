/*
 * Serializable snapshot of an installed app's package name, label, version, system flag, launcher
 * activity, uid and optionally its first signature. Two copyPKGInfo overloads fill this instance:
 * one starts from an ActivityInfo and looks up the PackageInfo by package name for versions and
 * signature, the other copies from a PackageInfo already in hand. Fields the source lacks are left
 * untouched.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.Serializable;

/**
 * 自定义的APP信息类，只是简单记录 AP 的名称等信息
 */
public class CustomPKGInfo implements Serializable {
    // app 包名
    public String pkgName;

    // 程序名
    public String appName;

    // version code
    public String versionCode;

    // version name
    public String versionName;

    // 是否是系统包
    public boolean isSystemApp;

    // 启动 Activity 的地址
    public String launcherActivityPath;

    // uid
    public int uid;

    // app的签名
    public String appSign;

    /**
     * Fills from a launcher-style ActivityInfo; a null argument leaves the object unchanged.
     */
    public void copyPKGInfo(final PackageManager manager, final ActivityInfo ai, boolean isIncludeAppSign){
        if(ai == null){
            return;
        }
        // pkgName is set first because the getPackageInfo lookup below uses it.
        this.pkgName = ai.packageName;
        if(null != ai.applicationInfo){
            uid = ai.applicationInfo.uid;
            this.appName = ai.loadLabel(manager).toString();
            // FLAG_SYSTEM is bit 0x1, so the masked value equals 1 only for system apps.
            this.isSystemApp = (ai.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            this.launcherActivityPath = ai.name;
        }
        PackageInfo packageInfo = null;
        try {
            // 签名只有在请求 GET_SIGNATURES 时才会被填充
            packageInfo = manager.getPackageInfo(pkgName, isIncludeAppSign ? PackageManager.GET_SIGNATURES : 0);
            if (null != packageInfo) {
                // versionCode is stored as text, e.g. 42 becomes "42".
                this.versionCode = packageInfo.versionCode + "";
                this.versionName = packageInfo.versionName;
                if (isIncludeAppSign) {
                    Signature[] signs = packageInfo.signatures;
                    appSign = signs[0].toCharsString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is only logged; versions and signature stay null.
            e.printStackTrace();
        }
    }

    /**
     * Fills from a PackageInfo the caller already has; the signature is copied only when requested
     * and the array is non-empty, and launcherActivityPath is not set here.
     */
    public void copyPKGInfo(final PackageManager manager, final PackageInfo packageInfo, boolean isIncludeAppSign) {
        if(packageInfo == null){
            return;
        }
        this.pkgName = packageInfo.packageName;
        if (packageInfo.applicationInfo != null) {
            this.uid = packageInfo.applicationInfo.uid;
            this.appName = packageInfo.applicationInfo.loadLabel(manager).toString();
            this.isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
        }
        if (isIncludeAppSign && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
            this.appSign = packageInfo.signatures[0].toCharsString();
        }
        this.versionCode = packageInfo.versionCode+"";
        this.versionName = packageInfo.versionName;
    }

    @Override
    public String toString() {
        return "AppInfo:"
                + "\npackageName:\t" + pkgName
                + ", appName:\t" + appName
                + ", versionName:\t" + versionName
                + ", versionCode:\t" + versionCode
                + ", isSystemApp:\t" + isSystemApp;
    }
}
