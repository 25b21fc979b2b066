package com.lanvitor.apps.rhino.main;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.splash.SplashConfig;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.common.SplashConstant;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;
import com.lanvitor.apps.rhino.BuildConfig;

import unnamed.LazyAccountInfo;

/**
 * The app's Application: the start of the program. Each part adds here the init that its code expects at start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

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
        SCConfig.init(this, BuildConfig.HOST_DEFAULT_FILE);
        IOTBase.init(this);
        initSplash();
    }

    /**
     * The splash ad: its host comes from the host config; the SDK fetches the ad now and shows it
     * when CommonUtil.gotoMain asks. The splash page closes itself, a tap on the ad opens its link.
     */
    private void initSplash() {
        SplashSDK.init(this, new SplashConfig.Builder()
                .setSplashHostInterface(new SplashHostInterface() {
                    @Override
                    public String getPiebridgeHost() {
                        return SCConfig.with().getHostMap().get(SplashConstant.HOST_URL_PIEBRIDGE);
                    }

                    @Override
                    public String getAppName() {
                        return BuildConfig.APP_NAME;
                    }
                })
                .setSplashManager(new SplashManager() {
                    @Override
                    public void onSplashScreenFinish(Context activity) {
                    }

                    @Override
                    public void onSplashScreenJump(Context context, String link) {
                        Router.start(context, link);
                    }
                }).build(), BuildConfig.APP_NAME, BuildConfig.HOST_KEY);
        SplashSDK.querySplashData(null);
    }
}
