/*
 * Listens for package added, replaced or removed broadcasts for one expected package. It reports
 * success to an AsyncCallback once that package's version code, read from PackageManager, equals
 * the expected string. isInstall picks which actions count. After success the receiver unregisters
 * itself through BaseCapabilityKit.getContext(), so it must be registered on that same context.
 */
package com.lanvitor.android.sdk.lib_device_control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanvitor.android.sdk.libbase.callback.AsyncCallback;
import com.lanvitor.android.sdk.libbase.utils.LogUtils;

/**
 * APP安装与卸载回调广播
 *
 */
class AppOptionCallbackReceiver extends BroadcastReceiver {

    private AsyncCallback<String> callback;
    private String packageName;
    private String versionCode;
    private boolean isInstall;

    public AppOptionCallbackReceiver(AsyncCallback<String> callback, String packageName, String versionCode, boolean isInstall) {

        this.callback = callback;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.isInstall = isInstall;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts without a data URI can't name a package and are ignored.
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            return;
        }

        LogUtils.wTag("AppOptionCallbackReceiver", "Get Action");

        // The data URI has the form "package:<name>", so removing the prefix leaves the bare name
        // to compare with packageName.
        String dataString = intent.getDataString().replace("package:", "");
        String action = intent.getAction();
        // An empty expected packageName can never match, so the broadcast is dropped.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(packageName)) {
            LogUtils.wTag("AppOptionCallbackReceiver", "Action Or PackageName Is Invalid");
            return;
        }

        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                if (isInstall && dataString.equals(packageName)) {
                    // Compares strings: versionCode must be the decimal form, e.g. "12". On a
                    // mismatch the receiver stays registered and waits for a later broadcast.
                    if (getAppVersionCode(context, packageName).equals(versionCode)) {
                        if (callback != null) {
                            callback.onSuccess("Install Success");
                        }

                        BaseCapabilityKit.getContext().unregisterReceiver(this);
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!isInstall && dataString.equals(packageName)) {
                    // Uses the same version check as the install branch; for a package that is no
                    // longer installed, the lookup yields an empty string.
                    if (getAppVersionCode(context, packageName).equals(versionCode)) {
                        if (callback != null) {
                            callback.onSuccess("Uninstall Success");
                        }

                        BaseCapabilityKit.getContext().unregisterReceiver(this);
                    }
                }
                break;
        }

    }

    /**
     * Returns PackageInfo.versionCode as a decimal string, or "" when the package is not found.
     */
    private String getAppVersionCode(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
            return String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
