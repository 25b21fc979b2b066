package com.lanvitor.apps.rhino.main;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.support.v4.util.ArrayMap;

import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.autoinit.AutoInitSDK;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;
import com.lanvitor.android.sdk.cuckoo.utils.AppUtils;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.splash.SplashConfig;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.common.SplashConstant;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.apps.rhino.BuildConfig;
import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.fcnetwork.IHeaderExtra;
import com.lanvitor.networkplugin.helper.NetWorkPlugin;
import com.lanvitor.watchdog.service.PluginCenter;

import okhttp3.OkHttpClient;
import unnamed.LazyAccountInfo;
import unnamed.OkHttpConfigurator;

import com.lanvitor.segment.Segment;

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

    /**
     * Called by OkHttpConfigurator for the client NetworkSdk builds: the network plugin records each call it sends.
     * Once a builder, however many Applications registered the hook in this process (tests make one per test).
     */
    public static void addNetworkPlugin(NetWorkPlugin plugin, OkHttpClient.Builder builder) {
        if (!builder.networkInterceptors().contains(plugin)) {
            builder.addNetworkInterceptor(plugin);
        }
    }

    /**
     * What FCNetwork's token interceptor adds to each request: the signed-in account's token (none when logged out).
     */
    static final IHeaderExtra HEADER_EXTRA = new IHeaderExtra() {
        @Override
        public String getDynamicJPushID() {
            return null;
        }

        @Override
        public String getDynamicToken() {
            return Sdk.getLazyPattern().getAccountInfo().getToken();
        }

        @Override
        public ArrayMap<String, String> getCompileHeaderExtra() {
            return new ArrayMap<>();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Sdk.init(new HostInfo(this, BuildConfig.APP_NAME, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, "rhino",
                "release".equals(BuildConfig.BUILD_TYPE) ? BuildType.PROD : BuildType.DEV), LazyAccountInfo.INSTANCE);
        // base-net: the network plugin on NetworkSdk's client (and in the watchdog), the token on FCNetwork's client
        NetWorkPlugin netWorkPlugin = NetWorkPlugin.getInstance(this);
        PluginCenter.registerPlugin(netWorkPlugin);
        NetworkSdk.addConfiguration(new OkHttpConfigurator(netWorkPlugin));
        FCNetwork.getFCNetworkConfig().fcNetworkConfig(HEADER_EXTRA, null);
        ToastUtil.init(this);
        Segment.init(this);
        if (!autoInitStarted) {
            autoInitStarted = true;
            // The pool's app-created phase: runs the generated $$AutoInit initialisers now, the
            // first-activity ones on the first activity start, the background ones off the main thread.
            AutoInitSDK.getInstance().init(this);
        }
        SCConfig.init(this, BuildConfig.HOST_DEFAULT_FILE);
        IOTBase.init(this);
        initSplash();
        initCuckoo();
    }

    /**
     * track: the feedback centre (its codes answer route dioConfig), then what CuckooInitHelper.init (the app part's)
     * starts: the log writer, Cuckoo (log upload, page tracking, shake and screenshot feedback) and the shake dialog.
     */
    private void initCuckoo() {
        FeedbackCenter.getInstance().init(BuildConfig.HOST_KEY, BuildConfig.APP_NAME);
        HototogisuSdk.init(this);
        Cuckoo.init(this, new Cuckoo.InfoProvider() {
            @Override
            public UserInfoBean provideUserInfo() {
                AccountInfo account = Sdk.getLazyPattern().getAccountInfo();
                if (TextUtils.isEmpty(account.getUserId())) {
                    return null;
                }
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUserId(account.getUserId());
                userInfoBean.setUserToken(account.getToken());
                return userInfoBean;
            }

            @Override
            public String provideAppName() {
                return Sdk.getHostInfo().getAppName();
            }

            @Override
            public String provideBundleId() {
                return getPackageName();
            }

            @Override
            public String provideRegisterId() {
                return null;
            }

            @Override
            public String providePackageUuid() {
                return AppUtils.getMappingCode();
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String provideAppVersion() {
                return "rhino";
            }
        });
        Cuckoo.enableSettingIsNative(true);
        Cuckoo.addIgnorePage(StackPlugin.PageType.nativePage, SettingActivity.class.getName());
        ShakeCenter.getInstance().init(this);
        ShakeCenter.getInstance().setEnable(true);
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
