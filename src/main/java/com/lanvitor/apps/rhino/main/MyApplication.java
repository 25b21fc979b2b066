/*
 * Sets up the process's SDKs in a fixed order. attachBaseContext creates the process's one
 * AutoInitManager and starts its first modules, feeding them values through initParams. onCreate
 * then initialises the base Sdk, networking, host config and web container, and runs the later
 * @InitAuto phases. After that it sets up splash, push, feedback, share, fengche, chat, poster and
 * system messages. Static flags keep the once-a-process parts from running again when tests create
 * more Application objects, while the rest runs in every instance. Most of the setup reads hosts
 * from SCConfig's host map, so it has to come after SCConfig.init.
 */
package com.lanvitor.apps.rhino.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.support.v4.util.ArrayMap;

import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.core.autoinit.AutoInitCompletedListener;
import com.lanvitor.android.core.autoinit.AutoInitModule;
import com.lanvitor.android.core.autoinit.AutoInitModuleFilter;
import com.lanvitor.android.core.autoinit.ParamsProvider;
import com.lanvitor.android.core.autoinit.annotation.AutoInitEnv;
import com.lanvitor.android.hades.TrackDetailActivity;
import com.lanvitor.android.hades.network.TrackApi;
import com.lanvitor.android.dio.feedback.FeedbackCenter;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.autoinit.AutoInitSDK;
import com.lanvitor.android.sdk.camera.plugin.DefaultCameraSdk;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.IMConfigProvider;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.ext.chat.ChatCustomerPluginFactory;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPush;
import com.lanvitor.android.sdk.Nirvana.plugin.jpush.JPushPlugin;
import com.lanvitor.android.sdk.NirvanaPush.NirvanaPush;
import com.lanvitor.android.sdk.NirvanaPush.network.NirvanaPushCenter;
import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.qichat.rhino_plugin.RhinoIMSdk;
import com.lanvitor.android.sdk.pureshare.ShareSocial;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.splash.SplashConfig;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessage;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessageHolderFactory;
import com.lanvitor.android.sdk.sysmsgprovider.SystemMessageProvider;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.common.SplashConstant;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.apps.rhino.BuildConfig;
import com.lanvitor.apps.rhino.common.jpush.PushReceiver;
import com.lanvitor.apps.rhino.common.util.CuckooInitHelper;
import com.lanvitor.apps.rhino.main.user.UserInfo;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;
import com.lanvitor.fengche.basiclibrary.MapBuilder;
import com.lanvitor.fengche.envtype.FCAppRuntimeEnv;
import com.lanvitor.fengche.envtype.FCIEnvType;
import com.lanvitor.fengche.envtype.HostEnvContext;
import com.lanvitor.fengche.envtype.key.FCEnvKey;
import com.lanvitor.fengche.lib.base.BaseLibAppParamsProxy;
import com.lanvitor.fengche.lib.base.model.ExtraAppInfo;
import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.fcnetwork.IHeaderExtra;
import com.lanvitor.networkplugin.helper.NetWorkPlugin;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.fengche.lib.base.dataaction.FCViewDataActionIMP;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.watchdog.service.PluginCenter;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.entity.CardClickEntity;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import unnamed.AutoInitManager;
import unnamed.LazyAccountInfo;
import unnamed.OkHttpConfigurator;

import com.lanvitor.segment.Segment;

/**
 * The app's Application: the start of the program. Each part adds here the init that its code expects at start.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    /**
     * Assigned at the top of onCreate and never cleared: null before the first onCreate, and in a
     * process with several Applications (tests) it refers to the most recent one.
     */
    private static MyApplication instance;
    /** AutoInitSDK runs once a process; tests create one Application per test in the same process. */
    private static boolean autoInitStarted;
    /** The @InitAuto modules run once a process too: their phases are run by the Application that made the manager. */
    private static AutoInitManager initAuto;
    /**
     * Per instance, unlike the static flags. It is true only in the Application whose
     * attachBaseContext built initAuto, and onCreate runs the lazy, delayed and background phases
     * only when it is set, so each phase starts once a process.
     */
    private boolean runsInitAuto;
    /** NirvanaPush refuses a second init; tests create one Application per test in the same process. */
    private static boolean pushInitStarted;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The account the SDKs read through LazyAccountInfo: the signed-in user's (no token when nobody is). */
    public static AccountInfo getAccountInfo2() {
        UserInfo user = UserInfoManger.getUserInfo();
        // Built anew on each call from UserInfoManger's current user and token, so callers see
        // sign-in and sign-out without any refresh; the fourth argument is always null.
        return new AccountInfo(user.getUserId(), UserInfoManger.getToken(), user.getShopCode(), null);
    }

    /**
     * Called by OkHttpConfigurator for the client NetworkSdk builds: the network plugin records each call it sends.
     * Once a builder, however many Applications registered the hook in this process (tests make one per test).
     */
    public static void addNetworkPlugin(NetWorkPlugin plugin, OkHttpClient.Builder builder) {
        // networkInterceptors() returns the builder's live list, so a plugin an earlier
        // configurator already added to this builder is found and not added again; without the
        // check the plugin would run once per configurator for each call.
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
            // Looked up on each call rather than stored, so requests carry the token of whoever is
            // signed in at that moment.
            return Sdk.getLazyPattern().getAccountInfo().getToken();
        }

        @Override
        public ArrayMap<String, String> getCompileHeaderExtra() {
            // A fresh empty map on every call: no fixed extra headers are added.
            return new ArrayMap<>();
        }
    };

    /** What the web pages get as the user's token (UserBridge): the signed-in account's. */
    static final JarvisWebviewConfig.LazyTokenCallback USER_TOKEN = new JarvisWebviewConfig.LazyTokenCallback() {
        @Override
        public String getUserToken() {
            // The same lookup as HEADER_EXTRA, so web pages and native requests read the token
            // from one place.
            return Sdk.getLazyPattern().getAccountInfo().getToken();
        }
    };

    /** The time of the @InitAuto modules, in the log. */
    private static final AutoInitCompletedListener INIT_AUTO_LOG = new AutoInitCompletedListener() {
        // Each callback only writes a log line; none of them affects how or when the modules run.
        @Override
        public void onModuleCompleted(AutoInitModule module, long costMillis, int taskCount, AutoInitModule nextModule) {
            Log.i(TAG, module.name() + " (" + module.timing() + ") ran in " + costMillis + " ms, " + taskCount + " tasks");
        }

        @Override
        public void onObservableCompleted(AutoInitModule module, String key, long costMillis) {
            Log.i(TAG, module.name() + " got " + key + " in " + costMillis + " ms");
        }

        @Override
        public void onTaskCompleted(AutoInitModule module, int index, long waitMillis, long runMillis) {
            Log.i(TAG, module.name() + " task " + index + " ran in " + runMillis + " ms after " + waitMillis + " ms");
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // initAuto is static, so only the first Application in the process builds and starts the
        // manager. A later one leaves runsInitAuto false, and the modules keep the first one's
        // context and parameters.
        if (initAuto == null) {
            runsInitAuto = true;
            // The modules that the generated collections register: luban (Hades) and what it depends on.
            initAuto = new AutoInitManager(this, "release".equals(BuildConfig.BUILD_TYPE) ? AutoInitEnv.DEV_ENV_RELEASE
                    : AutoInitEnv.DEV_ENV_DEVELOP, INIT_AUTO_LOG, Collections.singletonList(initParams()),
                    Collections.<AutoInitModuleFilter>emptyList());
            // The first phase starts here, before onCreate, so it runs ahead of Sdk.init and
            // SCConfig.init; initParams, passed in above, depends on neither.
            initAuto.startModules();
        }
    }

    private HostInfo hostInfo() {
        // A new HostInfo on each call, used both for Sdk.init and for the sdk_base.host_info
        // parameter; only the "release" build type maps to PROD, every other one to DEV.
        return new HostInfo(this, BuildConfig.APP_NAME, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, "rhino",
                "release".equals(BuildConfig.BUILD_TYPE) ? BuildType.PROD : BuildType.DEV);
    }

    /** The launcher activity that the manifest names. */
    private Class<?> launchActivity() {
        // getLaunchIntentForPackage gives null when no activity is declared as launcher; otherwise
        // the component's class name is loaded so that luban.launch_activity gets a Class.
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        try {
            return launcher == null ? null : Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded answers null, the same as having no launcher.
            return null;
        }
    }

    /** The values of the @InitParam keys of the registered modules, from what the app and the track part define. */
    private ParamsProvider initParams() {
        return new ParamsProvider() {
            @Override
            public String getPrefix() {
                return "";
            }

            @Override
            public Object getParam(String scope, String key, Type type, Chain chain) {
                // Matches the full key, and each listed key builds its value on every call. Any
                // other key falls through to chain.next(), so this provider overrides only the
                // keys it lists.
                switch (key) {
                    case "sdk_base.host_info":
                        return hostInfo();
                    case "sdk_base.lazy_initial":
                        return LazyAccountInfo.INSTANCE;
                    case "data_upload.extra_meta_info":
                        return new ExtraMetaInfo.Builder().setAppEdition(BuildConfig.VERSION_NAME).build();
                    case "luban.platform":
                        return BuildConfig.LUBAN_PLAFORM;
                    case "luban.data_pool":
                        Map<String, String> dataPool = new HashMap<>();
                        dataPool.put("appName", BuildConfig.APP_NAME);
                        dataPool.put("appVersion", BuildConfig.VERSION_NAME);
                        return dataPool;
                    case "luban.launch_activity":
                        return launchActivity();
                    case "luban.disable_native_activity":
                        return Collections.<Class>singletonList(TrackDetailActivity.class);
                    default:
                        return chain.next();
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so code reached from the inits below can already use
        // getInstance.
        instance = this;
        // The account getters in this class all go through Sdk.getLazyPattern(), and Sdk.init runs
        // here, ahead of every SDK set up below.
        Sdk.init(hostInfo(), LazyAccountInfo.INSTANCE);
        // base-net: the network plugin on NetworkSdk's client (and in the watchdog), the token on FCNetwork's client
        NetWorkPlugin netWorkPlugin = NetWorkPlugin.getInstance(this);
        // The watchdog gets the same NetWorkPlugin instance that OkHttpConfigurator hands to
        // addNetworkPlugin for NetworkSdk's clients.
        PluginCenter.init(this);
        PluginCenter.registerPlugin(netWorkPlugin);
        NetworkSdk.addConfiguration(new OkHttpConfigurator(netWorkPlugin));
        FCNetwork.getFCNetworkConfig().fcNetworkConfig(HEADER_EXTRA, null);
        ToastUtil.init(this);
        Segment.init(this);
        // The flag is set before init is called, so a later Application skips AutoInitSDK even
        // when the first init threw.
        if (!autoInitStarted) {
            autoInitStarted = true;
            // The pool's app-created phase: runs the generated $$AutoInit initialisers now, the
            // first-activity ones on the first activity start, the background ones off the main thread.
            AutoInitSDK.getInstance().init(this);
        }
        // Must come before every SCConfig.with().getHostMap() read below: TrackApi.BASE_URL and
        // the push, share, fengche, chat, poster and splash setup all use it.
        SCConfig.init(this, BuildConfig.HOST_DEFAULT_FILE);
        // jarvis: the web container's config (registers the JS bridges, starts the H5 bundles from the host config)
        JarvisWebviewConfig.builder(this).setAppName(BuildConfig.APP_NAME).setScheme(BuildConfig.APP_NAME)
                .setUserToken(USER_TOKEN).debug(BuildConfig.DEBUG).installDefault();
        // track: Hades's track server from the host config; MobStat records and uploads from now on (luban starts it
        // again with Hades)
        TrackApi.BASE_URL = SCConfig.with().getHostMap().get("luban");
        MobStat.init(this, BuildConfig.LUBAN_PLAFORM);
        if (runsInitAuto) {
            // The @InitAuto modules of APP_ON_CREATE now, those of APP_AFTER_CREATE once onCreate has returned, then
            // the background phase off the main thread.
            initAuto.startLazyModules();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initAuto.startDelayedModules();
                    // The background thread starts only after startDelayedModules has returned, so
                    // background modules never start before the delayed phase is done.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initAuto.startBackgroundModules();
                        }
                    }, "init-auto-background").start();
                }
            });
        }
        IOTBase.init(this);
        DefaultCameraSdk.init();
        initSplash();
        initPush();
        // track: the feedback centre (its codes answer route dioConfig, which CuckooInitHelper does not start),
        // then the log writer, Cuckoo and the shake dialog
        FeedbackCenter.getInstance().init(BuildConfig.HOST_KEY, BuildConfig.APP_NAME);
        CuckooInitHelper.init(this);
        initShare();
        initFengche();
        // chat: the IM SDK on the host config's chat server (it connects at once when a chat login is kept)
        IMClient.getInstance().init(new IMConfigProvider() {
            @Override
            public String getChatHost() {
                return SCConfig.with().getHostMap().get("rhinoChat");
            }

            @Override
            public String getAppName() {
                return BuildConfig.APP_NAME;
            }
        }, this);
        // chat ui: the chat screens (a chat's title bar opens the customer's profile), then the app's plugin
        IMUIClient.getInstance().init(this, new UiConfig.Builder().setChatToolbarPluginFactory(new ChatCustomerPluginFactory()).build());
        RhinoIMSdk.init(this);
        // initSysMsg registers a list row with IMUIClient, which is initialised above.
        initPoster();
        initSysMsg();
    }

    /**
     * sysmsg: the message centre's host side (the signed-in user, card links through the router, statistics to
     * MobStat, the upgrade check for a card it can't show), and the message types as rows of the chat room list.
     */
    private void initSysMsg() {
        SysMsgSdk.init(this, new SysMsgSdk.MsgSDKListener() {
            @Override
            public String getUserId() {
                // Read on each call, so the message centre sees the account signed in at that
                // moment.
                return Sdk.getLazyPattern().getAccountInfo().getUserId();
            }

            @Override
            public com.lanvitor.sysmsglib.UiConfig getUiConfig() {
                // Null for both the UI config and the custom types: the host adds neither.
                return null;
            }

            @Override
            public List<AbstractType> getCustomTypeList() {
                return null;
            }

            @Override
            public void onLog(Context context, String event, Map<String, String> params) {
                MobStat.onEvent(event, params);
            }

            @Override
            public void onUpdateBadge() {
                // the message tab's badge counts the chat's unread messages (MainActivity, part app)
            }

            @Override
            public void onHandleProtocol(Context context, String protocol) {
                // Links from a card go through the router like any other in-app link.
                Router.start(context, protocol);
            }

            @Override
            public void onJumpToUpgrade(Context context) {
                Prome.checkUpgrade();
            }

            @Override
            public void onClickCard(Context context, CardClickEntity card) {
            }
        });
        IMUIClient.getInstance().registerCustomListMessage(SystemMessage.class, new SystemMessageHolderFactory(),
                new SystemMessageProvider());
    }

    /**
     * Push: the JPush channel under NirvanaPush (CommonUtil.gotoMain registers and starts it once
     * signed in), the push report host, the upgrade check, which runs now, and the Ding push. Hosts
     * come from the host config, also for the fengche network's host map (the Ding reach server "thor").
     */
    private void initPush() {
        // hosts is read once for the msgCenterPush and upgrade entries below; the FCIEnvType
        // instead asks SCConfig each time it is called.
        Map<String, String> hosts = SCConfig.with().getHostMap();
        HostEnvContext.getInstance().registerEnvType(new FCIEnvType() {
            @Override
            public Map<String, String> getHostMap() {
                return SCConfig.with().getHostMap();
            }

            @Override
            public String getHostEnv() {
                // Only the "release" build type is "online"; debug and any other build type report
                // "test".
                return "release".equals(BuildConfig.BUILD_TYPE) ? "online" : "test";
            }
        });
        // Set by every Application, even when the push init below is skipped; a missing entry
        // passes null.
        NirvanaPushCenter.setCustomUrl(hosts.get("msgCenterPush"));
        // Later Applications in the same process skip the whole builder, so no second PushReceiver
        // or plugin is registered. The flag is set first, so a failed init is not retried.
        if (!pushInitStarted) {
            pushInitStarted = true;
            new NirvanaPush.Builder().registerPlugin(JPushPlugin.getINSTANCE()).addPushReceiver(new PushReceiver()).init(this);
        }
        // Prome is configured before Prome.init is called; a missing "upgrade" entry passes null
        // as its server host.
        Prome.config.setDebug(BuildConfig.DEBUG).setAppCode(BuildConfig.APP_NAME).setAppVersion(BuildConfig.VERSION_NAME)
                .setServerType(Prome.Config.SERVER_CUSTOMER).setServerHost(hosts.get("upgrade"));
        Prome.init(this);
        // getApplicationInfo().icon is the icon resource on the manifest's application element.
        DingPush.init(this, BuildConfig.APP_NAME, getApplicationInfo().icon, null, null);
    }

    /**
     * The share panel's copy server and H5 pages from the host config (keys loki and f2e), then the
     * share engine, which reads the share SDKs' app ids from the manifest.
     */
    private void initShare() {
        // The provider goes in before initShareSocial, and its getters read the host map each time
        // they are called, not once here.
        ShareSocial.setHostProvider(new RetrofitFactory.HostProvider() {
            @Override
            public String getLokiHost() {
                return SCConfig.with().getHostMap().get("loki");
            }

            @Override
            public String getH5PageHost() {
                return SCConfig.with().getHostMap().get("f2e");
            }
        });
        ShareSocial.initShareSocial();
    }

    /**
     * The fengche base library: its servers from the host config, for its pickers; the build's values,
     * which route fcUserInfoOfKey reads.
     */
    private void initFengche() {
        // Both URLs are read from the host map once, at this point; a missing key leaves that URL
        // null.
        BaseLibAppParamsProxy.sAppInfo = new ExtraAppInfo.Builder().setBaseUrl(SCConfig.with().getHostMap().get("fengcheBase"))
                .setErpUrl(SCConfig.with().getHostMap().get("fengcheErp")).build();
        // All values are strings: VERSION_CODE goes in as its decimal text under GIT_CODE (12
        // becomes "12"), and DEBUG as "1" or "0".
        FCAppRuntimeEnv.getENV().initCompileEnv(new MapBuilder<String>().and(FCEnvKey.APP_NAME, BuildConfig.APP_NAME)
                .and(FCEnvKey.VERSION_NAME, BuildConfig.VERSION_NAME).and(FCEnvKey.GIT_CODE, String.valueOf(BuildConfig.VERSION_CODE))
                .and(FCEnvKey.BUILD_TYPE, BuildConfig.BUILD_TYPE).and(FCEnvKey.IS_DEBUGABLE, BuildConfig.DEBUG ? "1" : "0"));
    }

    /**
     * poster: its servers from the host config (keys posterDefault, posterSite, posterErp, posterOms; the pictures
     * go to the upload server, key uploads), and what the host does for it: a poster shared to WeChat goes through
     * the share engine (274 a friend, 275 the moments), its tracking to MobStat, its car dictionaries are the fengche
     * library's.
     */
    private void initPoster() {
        // As with the other providers, each getter reads its entry from the host map on every
        // call.
        CreativePosters.setHostProvider(new com.lanvitor.android.sdk.library.poster.network.RetrofitFactory.HostProvider() {
            @Override
            public String getDefaultHost() {
                return SCConfig.with().getHostMap().get("posterDefault");
            }

            @Override
            public String getSiteHost() {
                return SCConfig.with().getHostMap().get("posterSite");
            }

            @Override
            public String getErpHost() {
                return SCConfig.with().getHostMap().get("posterErp");
            }

            @Override
            public String getOmsHost() {
                return SCConfig.with().getHostMap().get("posterOms");
            }
        });
        CreativePosters.setConfigProvider(new CreativePosters.ConfigProvider() {
            @Override
            public String getUploadHost() {
                // The upload entry's key comes from MediaUploader's own constant, so posters use
                // whatever host that key names.
                return SCConfig.with().getHostMap().get(MediaUploader.HOST_KEY);
            }
        });
        CreativePosters.init(new CreativePosters.ICreativePosters() {
            @Override
            public void onShare(String image, int channel) {
                // One callback serves both channels. Only an error gives feedback, a toast on the
                // application context, while completion and cancel stay silent.
                IShareActionCallBack failed = new IShareActionCallBack() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String message) {
                        FCToast.toast(MyApplication.this, "分享失败", 0, 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                // Any channel other than 274 and 275 is dropped with neither a share nor a toast;
                // 276, for example, does nothing.
                if (channel == 274) {
                    ShareEngine.shareToWeChatFriend(MyApplication.this, image, failed);
                } else if (channel == 275) {
                    ShareEngine.shareToWeChatCircle(MyApplication.this, image, failed);
                }
            }

            @Override
            public void onBury(String type, Map<String, String> properties) {
                // Poster events go to MobStat unchanged, with the type as the event name.
                MobStat.onEvent(type, properties);
            }

            @Override
            public List<DictModel> getCarTypeDict(DictType type) {
                return FCViewDataActionIMP.getINSTANCE().getDictDataByType(type);
            }

            @Override
            public void exitAccount(Context context) {
                // Logging out goes through the router with a fixed dfc link, using the context the
                // poster library passes in.
                Router.start(context, "dfc://open/LoginOut");
            }
        });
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
                        // Read whenever SplashSDK asks for the host, from the host map entry that
                        // SplashConstant.HOST_URL_PIEBRIDGE names.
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
