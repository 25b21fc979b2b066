/*
 * Checks through the package manager whether a package is installed, and wraps the answer in a
 * CommonResult whose data is true or false.
 */
package com.lanvitor.android.sdk.lib_device_control;

import android.content.pm.PackageManager;

import com.lanvitor.android.sdk.lib_device_control.bean.CommonResult;

public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /**
     * data is whether the package is installed on this device.
     */
    public static CommonResult<Boolean> checkAppInstalled(String packageName) {
        CommonResult<Boolean> result = new CommonResult<>();
        try {
            // Flags 0 asks for no extra package details, because only whether the lookup throws
            // matters here.
            BaseCapabilityKit.getContext().getPackageManager().getPackageInfo(packageName, 0);
            result.data = true;
        } catch (PackageManager.NameNotFoundException e) {
            result.data = false;
        }
        return result;
    }
}
