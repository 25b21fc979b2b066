/*
 * Adds an app logo Drawable to the package snapshot; only the ActivityInfo overload loads it,
 * after the base class has filled the other fields.
 */
package com.lanvitor.android.sdk.lib_device_control.bean;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class CustomPKGWithLogoInfo extends CustomPKGInfo {

    // 图标
    public Drawable iconD;

    @Override
    public void copyPKGInfo(final PackageManager manager, ActivityInfo ai, boolean isIncludeAppSign){
        super.copyPKGInfo(manager, ai, isIncludeAppSign);
        // loadLogo returns the manifest logo, which is null when the app declares none; the icon
        // is a separate attribute.
        this.iconD = ai.loadLogo(manager);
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
