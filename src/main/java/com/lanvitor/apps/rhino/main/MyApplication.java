package com.lanvitor.apps.rhino.main;

import android.app.Application;

import com.lanvitor.android.sdk.autoinit.AutoInitSDK;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.rhino.BuildConfig;

import unnamed.LazyAccountInfo;

/**
 * The app's Application: the start of the program. Each part adds here the init that its code expects at start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /** AutoInitSDK runs once a process; tests create one Application per test in the same process. */
    private static boolean autoInitStarted;

    /**
     * The account the SDKs read through LazyAccountInfo; logged out (no token) until the app signs in.
     */
    private static AccountInfo accountInfo = new AccountInfo(null, null, null, null);

    public static MyApplication getInstance() {
        return instance;
    }

    public static AccountInfo getAccountInfo2() {
        return accountInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Sdk.init(new HostInfo(this, BuildConfig.APP_NAME, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, "rhino",
                "release".equals(BuildConfig.BUILD_TYPE) ? BuildType.PROD : BuildType.DEV), LazyAccountInfo.INSTANCE);
        ToastUtil.init(this);
        if (!autoInitStarted) {
            autoInitStarted = true;
            // The pool's app-created phase: runs the generated $$AutoInit initialisers now, the
            // first-activity ones on the first activity start, the background ones off the main thread.
            AutoInitSDK.getInstance().init(this);
        }
    }
}
