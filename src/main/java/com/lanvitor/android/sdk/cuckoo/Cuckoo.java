/*
 * Static facade that wires in-app problem reporting into an Android app. The three-argument init
 * does the real setup: it builds app info from an InfoProvider, points the upload service at the
 * configured host, installs crash and ANR collection, registers collection plugins and hooks the
 * shake and screenshot triggers. All state lives in static fields, so init must succeed on the
 * main thread before the page tracking, getter or upload calls are used, and getApplication throws
 * until it has. A lifecycle callback keeps a weak reference to the resumed Activity, which shake
 * and screenshot feedback use as their capture or edit target. notifyLogUpload requests a session
 * id, then optionally uploads a screenshot and the log archive, and reports each step through a
 * callback wrapper.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.library.shake.ItemBean;
import com.lanvitor.android.maze.Maze;
import com.lanvitor.android.maze.MazeItem;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteModules;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.cuckoo.collect.StaticInfoCollect;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.CommonUploadCallBackWrapper;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.CuckooAnrHandler;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.CuckooExceptionHandler;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.LogPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.NetworkPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.UserLogPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.AppInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.interfaces.CommonUploadCallBack;
import com.lanvitor.android.sdk.cuckoo.net.CuckooService;
import com.lanvitor.android.sdk.cuckoo.share.ShareConfig;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureListener;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureManager;
import com.lanvitor.android.sdk.cuckoo.ui.AnrShareDialog;
import com.lanvitor.android.sdk.cuckoo.ui.ExceptionShareDialog;
import com.lanvitor.android.sdk.cuckoo.ui.edit.EditActivity;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.PushLogUtil;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPluginManager;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 初始化接口
 */
public final class Cuckoo {

    /**
     * Starts as an empty reference, so getCurrentActivity returns null rather than throwing before
     * any Activity resumes; being weak, it does not keep a finished Activity alive.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * Copied from InfoProvider.isDebug during init; when true, setShakeEnable forces shake off and
     * crash or ANR upload results can open a share dialog.
     */
    public static Boolean isDebug = false;
    /**
     * These three mirror persisted or configured switches: the first two are rewritten by their
     * setters during init, the third comes from ExtraInfo.
     */
    public static Boolean isShakeEnable = true;
    public static Boolean isScreenShotEnable = true;
    public static Boolean isDebugExceptionDialog = true;

    /**
     * Temporary overrides written only by tempChangeTriggerEnable and never persisted; while
     * isTempScreenShotEnable is true the Maze item offers no feedback entry.
     */
    public static Boolean isTempShakeEnable = false;
    public static Boolean isTempScreenShotEnable = false;


    /**
     * Name of the last resumed Activity, returned by getTopPageId only when no pageTrack plugin is
     * found.
     */
    private static String currentActivityName;
    /**
     * Set either by the explicit-code init overload or, asynchronously, from the dioConfig result;
     * null until one of those runs.
     */
    private static String appCode;
    private static String productCode;
    private static ShareConfig shareConfig;

    /**
     * Assigned only after init passes its main-thread and null checks; read through
     * getApplication, which throws while it is null.
     */
    private static Application mApplication;
    /**
     * Filled by initPluginManager; page tracking, addIgnorePage, getTopPageId and
     * getOkHttpInterceptor dereference it, so they need init to have completed.
     */
    private static IPluginManager pluginManager;
    private static InfoProvider infoProvider;
    /**
     * Holds app info and the upload channel; notifyLogUpload returns without doing anything while
     * it is null.
     */
    public static StaticInfoCollect staticInfoCollect;

    /**
     * Non-null after init, because a null argument is replaced with a default built ExtraInfo.
     */
    public static ExtraInfo extraInfo;

    /**
     * Host-supplied values that init reads once to fill AppInfoBean and isDebug; the instance is
     * kept for getInfoProvider.
     */
    public interface InfoProvider {
        boolean isDebug();

        String providePackageUuid();

        String provideBundleId();

        String provideAppVersion();

        String provideRegisterId();

        String provideAppName();

        UserInfoBean provideUserInfo();
    }

    /**
     * Same as the five-argument overload with a default ExtraInfo.
     */
    public static void init(Application application, String appCode, String productCode, final InfoProvider infoProvider) {
        init(application, appCode, productCode, infoProvider, null);
    }

    /**
     * 初始化Cuckoo相关信息
     *
     * @param application  应用Application
     * @param appCode      appCode
     * @param productCode  自己的productCode
     * @param infoProvider infoProvider
     */
    public static void init(Application application, String appCode, String productCode, final InfoProvider infoProvider, ExtraInfo extraInfo) {
        // Both codes are checked before anything is written, so a rejected call leaves the earlier
        // codes in place.
        if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(productCode)) {
            throw new IllegalArgumentException("请传入正确的productCode和appCode。");
        }
        // Codes are stored even if the shared init below then returns early for being off the main
        // thread.
        Cuckoo.appCode = appCode;
        Cuckoo.productCode = productCode;
        init(application, infoProvider, extraInfo);
    }

    /**
     * 传入Application, ProductCode直接通过RouterSdk从Dio获取，获取之前需要先初始化DIO，否则会抛异常。
     * 从Dio获取是异步的方式
     *
     * @param application  应用Application
     * @param infoProvider infoProvider
     */
    public static void initWithDio(Application application, final InfoProvider infoProvider) {
        initWithDio(application, infoProvider, null);
    }

    /**
     * 传入Application, ProductCode直接通过RouterSdk从Dio获取，获取之前需要先初始化DIO，否则会抛异常。
     * 从Dio获取是异步的方式
     *
     * @param application  应用Application
     * @param infoProvider infoProvider
     * @param extraInfo    额外配置，可为null
     */
    public static void initWithDio(final Application application, final InfoProvider infoProvider, final ExtraInfo extraInfo) {
        // Fails at once when no dioConfig route module is registered, since the call below would
        // have no target.
        if (RouteModules.get("dioConfig") == null) {
            throw new IllegalArgumentException("请接入Dio依赖库，并在Cuckoo初始化之前初始化。");
        }
        // The result arrives through a callback, so Cuckoo is not initialised when this method
        // returns; if the callback runs off the main thread, the shared init silently does
        // nothing.
        IntellijCall.create("dioConfig", "get").call(new Callback() {
            @Override
            public void onResult(Map<String, Object> data) {
                // Codes are assigned before the empty check, so invalid values stay stored when
                // the exception is thrown inside the callback.
                appCode = (String) data.get("appCode");
                productCode = (String) data.get("productCode");
                if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(productCode)) {
                    throw new IllegalArgumentException("请传入productCode和appCode，并确保在Cuckoo初始化之前初始化Dio。");
                }
                init(application, infoProvider, extraInfo);
            }
        });
    }


    /**
     * 初始化Cuckoo相关信息
     *
     * @param application  应用Application
     * @param infoProvider infoProvider
     */
    public static void init(Application application, final InfoProvider infoProvider) {
        // Same as the three-argument overload with a default ExtraInfo.
        init(application, infoProvider, null);
    }

    /**
     * 初始化Cuckoo相关信息
     *
     * @param application  应用Application
     * @param infoProvider infoProvider
     */
    public static void init(final Application application, final InfoProvider infoProvider, ExtraInfo extraInfo) {
        // Silently returns when called off the main thread or with a null Application, leaving
        // every static field as it was.
        if (!CommonUtils.isInMainThread() || application == null) {
            return;
        }
        if (extraInfo == null) {
            extraInfo = new ExtraInfo.Builder().build();
        }
        Cuckoo.extraInfo = extraInfo;

        // mApplication must be set before initShakeCenter, which hands it to ShakeCenter and calls
        // getApplication, and that throws while the field is null.
        mApplication = application;
        initShakeCenter();
        Cuckoo.infoProvider = infoProvider;
        staticInfoCollect = new StaticInfoCollect(application);
        // With a null provider no AppInfoBean is set and isDebug keeps its previous value.
        if (infoProvider != null) {
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.setBundleId(infoProvider.provideBundleId());
            appInfoBean.setAppVersion(infoProvider.provideAppVersion());
            appInfoBean.setAppName(infoProvider.provideAppName());
            appInfoBean.setAppChannel(extraInfo.getAppChannel());
            appInfoBean.setAppUUID(infoProvider.providePackageUuid());
            staticInfoCollect.setAppInfoBean(appInfoBean);
            isDebug = infoProvider.isDebug();
        }
        // Persistent launch counter: a stored count of 4 is written back as 5 on this init.
        int launcherCount = SpManager.getInstance().getAppLauncherCount();
        SpManager.getInstance().setAppLauncherCount(++launcherCount);
        // The one cuckoo host serves all four environments, so only ExtraInfo's custom host can
        // redirect uploads; the selector must exist before the service factory registration and
        // UploadManager.init that follow.
        String host = SCConfig.with().getHostMap().get("cuckoo");
        UploadManager.BASE_URL_SELECTOR = new BaseUrlSelector.Builder()
                .setProdUrl(host)
                .setPreUrl(host)
                .setTestUrl(host)
                .setDevUrl(host)
                .setCustomUrl(extraInfo.getCustomHost())
                .build();
        NetworkSdk.putServiceFactory(CuckooService.class, UploadManager.BASE_URL_SELECTOR);
        UploadManager.init();
        // Read before the crash and ANR callbacks are registered, since both check it when an
        // upload completes.
        isDebugExceptionDialog = extraInfo.isDebugExceptionDialogEnable();

        // initCollect installs crash collection, then any log left by an earlier crash is
        // uploaded; in debug with the dialog enabled, the share dialog is posted to the main
        // looper 10 seconds after completion, whether or not isSuccess is true.
        if (extraInfo.isCrashCollectEnable()) {
            final CuckooExceptionHandler exceptionHandler = CuckooExceptionHandler.getInstance(application);
            exceptionHandler.initCollect();
            exceptionHandler.uploadLogIfCrash(new CommonUploadCallBack() {
                @Override
                public void onUploadComplete(final String trackId, boolean isSuccess, final String ossUrl) {
                    if (isDebug && isDebugExceptionDialog) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ExceptionShareDialog.shareExceptionDialog(trackId, ossUrl);
                            }
                        }, 10000);
                    }
                }
            });
        }


        // Same pattern for ANRs: collection first, then upload of a pending ANR log, then the
        // delayed debug-only share dialog keyed by session id.
        if (extraInfo.isANRCollectEnable()) {
            final CuckooAnrHandler anrHandler = CuckooAnrHandler.getInstance(application);
            anrHandler.initCollect();
            anrHandler.uploadLogIfAnr(new CommonUploadCallBack() {
                @Override
                public void onUploadComplete(final String sessionId, boolean isSuccess, final String ossUrl) {
                    if (isDebug && isDebugExceptionDialog) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnrShareDialog.shareAnrDialog(sessionId, ossUrl);
                            }
                        }, 10000);
                    }
                }
            });
        }

        // A stored session id makes PushLogUtil.push run; with an empty or missing id nothing is
        // pushed.
        String id = SpManager.getInstance().getSessionId();
        if (!TextUtils.isEmpty(id)) {
            PushLogUtil.push();
        }
        // The plugin manager must be ready before the lifecycle callbacks and addIgnorePage below,
        // which look up the pageTrack plugin without checking the manager for null.
        initPluginManager(application);
        initLifecycleCallback(application);
        initMaze(application);
        // Persisted switches are reapplied so ShakeCenter and Maze match the stored state; in
        // debug, shake is forced off and that off value is written back.
        SpManager spManager = SpManager.getInstance();
        setShakeEnable(spManager.getShakeEnable());
        setScreenShotEnable(spManager.getCaptureEnable());

        // The feedback editor is excluded from page tracking and from shake, so using it does not
        // record itself or reopen the shake menu.
        addIgnorePage(StackPlugin.PageType.nativePage, EditActivity.class.getName());
    }

    /**
     * 摇一摇图标
     */
    private static void initShakeCenter() {
        // ShakeCenter is initialised, then a three-item menu is configured through the shakeCenter
        // route. Each item's link uses the host scheme and the cuckooShakeMotion action with type
        // 1, 2 or 0, matching the cases in handleShakeMotion; items are passed as Gson JSON
        // strings.
        ShakeCenter.getInstance().init(mApplication);
        Map<String, String> title = new HashMap<>();
        title.put("text", "摇一摇反馈问题");

        List<String> items = new ArrayList<>();
        ItemBean item1 = new ItemBean("去反馈", 16f, "#FF0000", false, Sdk.getHostInfo().getScheme() + "://action/cuckooShakeMotion?type=1");
        ItemBean item2 = new ItemBean("关闭问题反馈功能", 16f, "#000000", false, Sdk.getHostInfo().getScheme() + "://action/cuckooShakeMotion?type=2");
        ItemBean item3 = new ItemBean("取消", 16f, "#000000", true, Sdk.getHostInfo().getScheme() + "://action/cuckooShakeMotion?type=0");
        Gson gson = new Gson();
        items.add(gson.toJson(item1));
        items.add(gson.toJson(item2));
        items.add(gson.toJson(item3));
        IntellijCall.create("shakeCenter", "config")
                .put("title", title)
                .put("items", items)
                .put("priority", "500")
                .put("force", false)
                .put("isCuckoo", true)
                .call(getApplication());
    }

    /**
     * 注册生命周期以便记录当前Activity
     *
     * @param application Application
     */
    private static void initLifecycleCallback(Application application) {
        // Only resume and pause do work; the other callbacks are intentionally empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recorded on resume rather than create, so the stored Activity is the one in the
                // foreground.
                currentActivityName = activity.getClass().getName();
                currentActivity = new WeakReference<>(activity);
                StackPlugin stackPlugin = (StackPlugin) pluginManager.getPluginByCode("pageTrack");
                if (stackPlugin != null) {
                    stackPlugin.onPageStart(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pairs with onPageStart in onActivityResumed so the pageTrack plugin sees when
                // each Activity leaves the foreground.
                StackPlugin stackPlugin = (StackPlugin) pluginManager.getPluginByCode("pageTrack");
                if (stackPlugin != null) {
                    stackPlugin.onPageStop(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 截屏反馈Maze图标
     *
     * @param application Application
     */
    private static void initMaze(Application application) {
        // The Maze item is asked for a function each time: it returns null, meaning no menu entry,
        // when the temporary screenshot flag is set or CommonUtils.isIgnore is true; otherwise the
        // entry's click passes the screenshot path on.
        Maze maze = Maze.getInstance();
        maze.init(application);
        maze.registerItem(new MazeItem() {
            @Override
            public Function getFunction(@Nullable Activity activity) {
                if (isTempScreenShotEnable) {
                    return null;
                }
                if (CommonUtils.isIgnore()) {
                    return null;
                }
                Function function = new Function();
                function.setItem("反馈问题");
                function.setItemCallBack(new ItemCallBack() {
                    @Override
                    public void onItemClick(String path) {
                        clickScreenShotFeedBack(path);
                    }
                });
                return function;
            }
        });
    }

    /**
     * Opens the editor on the current Activity; before any Activity has resumed, the weak
     * reference yields null and that null is passed on.
     */
    private static void clickScreenShotFeedBack(String path) {
        CommonUtils.onEvent("FEEDBACK_SCREEN_FEEDBACK");
        CommonUtils.log("开始反馈");
        EditActivity.goEditActivity(currentActivity.get(), path);
    }

    /**
     * 注册Cuckoo需要使用到的插件
     *
     * @param application Application
     */
    private static void initPluginManager(Application application) {
        // Six plugins are registered; the crash and ANR handlers are the same getInstance objects
        // init set up. Other methods fetch plugins by the codes pageTrack and network and cast
        // them to StackPlugin and Interceptor.
        pluginManager = HototogisuSdk.getPluginManager();
        pluginManager.registerPlugin(new StackPlugin(application));
        pluginManager.registerPlugin(new UserLogPlugin(application));
        pluginManager.registerPlugin(NetworkPlugin.getInstance(application));
        pluginManager.registerPlugin(new LogPlugin(application));
        pluginManager.registerPlugin(CuckooExceptionHandler.getInstance(application));
        pluginManager.registerPlugin(CuckooAnrHandler.getInstance(application));
    }

    public static IPluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Page tracking ignores the name for any page type; for native pages the name must also be a
     * loadable class name, otherwise the stack trace is printed and only the tracking ignore
     * applies.
     */
    public static void addIgnorePage(StackPlugin.PageType pageType, String pageName) {
        ((StackPlugin) getPluginManager().getPluginByCode("pageTrack")).addIgnorePage(pageType, pageName);
        //摇一摇忽略的页面
        if (pageType == StackPlugin.PageType.nativePage) {
            try {
                Class cls = Class.forName(pageName);
                ShakeCenter.getInstance().addIgnorePage(cls);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets pages that are not Activities be tracked manually by code.
     */
    public static void onPageStart(String code, StackPlugin.PageType pageType) {
        ((StackPlugin) pluginManager.getPluginByCode("pageTrack"))
                .onPageStart(code, pageType);
    }

    /**
     * pageType is accepted, but only the code is passed to the plugin.
     */
    public static void onPageStop(String code, StackPlugin.PageType pageType) {
        ((StackPlugin) pluginManager.getPluginByCode("pageTrack"))
                .onPageStop(code);
    }

    /**
     * Value 1 enables and any other value disables, with the result persisted; an unknown type
     * throws. Example: ("screenshot", 0) stores false and stops Maze listening.
     */
    public static void changeTriggerEnable(String type, int value) {
        boolean enable = value == 1;
        switch (type) {
            case "shake":
                setShakeEnable(enable);
                break;
            case "screenshot":
                setScreenShotEnable(enable);
                break;
            default:
                throw new IllegalArgumentException(" type is error ");
        }
    }

    /**
     * Opposite mapping, not persisted: value 0 sets the temporary flag true and any other value
     * false. Example: ("screenshot", 0) hides the Maze feedback entry until called again with a
     * nonzero value.
     */
    public static void tempChangeTriggerEnable(String type, int value) {
        boolean enable = value == 0;
        switch (type) {
            case "shake":
                isTempShakeEnable = enable;
                ShakeCenter.getInstance().setTempEnable(isTempShakeEnable);
                break;
            case "screenshot":
                isTempScreenShotEnable = enable;
                break;
            default:
                throw new IllegalArgumentException(" type is error ");
        }
    }

    /**
     * Reports the persistent switches only; the temporary flags are not consulted.
     */
    public static boolean isTriggerEnable(String type) {
        switch (type) {
            case "shake":
                return isShakeEnable;
            case "screenshot":
                return isScreenShotEnable;
            default:
                throw new IllegalArgumentException(" type is error ");
        }
    }

    /**
     * Opens the shake menu that initShakeCenter configured.
     */
    public static void callShakeMotion() {
        IntellijCall.create("shakeCenter", "open").call(getApplication());
    }

    /**
     * type is the value from the menu links: 1 starts a capture of the current Activity (skipped
     * when none), 2 opens the settings page, and 0 or any other value does nothing.
     */
    public static void handleShakeMotion(Context context, int type) {
        switch (type) {
            case 1:
                CommonUtils.onEvent("FEEDBACK_YYY_FEEDBACK");
                CommonUtils.log("开始反馈");
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    new CaptureManager().startCapture(activity);
                }
                break;
            case 2:
                CommonUtils.onEvent("FEEDBACK_YYY_CLOSE");
                String host = UploadManager.H5_URL_SELECTOR.select();
                // With native settings the cuckooDefaultSetting route opens with empty params;
                // otherwise a web view opens the feedback page under the H5 host. Routing errors
                // are printed, not rethrown.
                if (extraInfo.isSettingIsNative()) {
                    HashMap<String, Object> params = new HashMap<>();
                    try {
                        RouteIntent intent = RouteIntent
                                .createWithParams("cuckooDefaultSetting", "open", params);
                        Router.parse(intent).call(getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", host + "/projects/dafengche/dafengche-car-manage-h5/feedback.html");
                    try {
                        RouteIntent intent = RouteIntent
                                .createWithParams("webv", "open", params);
                        Router.parse(intent).call(getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * In debug the flag is forced false before it is stored, so the persisted value is false too;
     * the temporary enable is always set to the inverse.
     */
    private static void setShakeEnable(boolean enableShake) {
        //调试模式下摇一摇自动关闭
        if (isDebug) {
            enableShake = false;
        }
        isShakeEnable = enableShake;
        SpManager.getInstance().setShakeEnable(enableShake);
        ShakeCenter.getInstance().setEnable(enableShake);
        //如果摇一摇是默认打开，那么临时是关闭
        ShakeCenter.getInstance().setTempEnable(!enableShake);
    }

    /**
     * Maze screenshot listening follows the flag: true starts it, false stops it.
     */
    private static void setScreenShotEnable(boolean enableCapture) {
        isScreenShotEnable = enableCapture;
        SpManager.getInstance().setCaptureEnable(enableCapture);
        if (enableCapture) {
            Maze.getInstance().startListen();
        } else {
            Maze.getInstance().stopListen();
        }
    }

    public static InfoProvider getInfoProvider() {
        return infoProvider;
    }

    /**
     * Asks the pageTrack plugin which page was shown at the current time; the last resumed
     * Activity name is used only when that plugin is missing.
     */
    public static String getTopPageId() {
        StackPlugin stackPlugin = (StackPlugin) pluginManager.getPluginByCode("pageTrack");
        if (stackPlugin != null) {
            return stackPlugin.checkTimeIsInPage(System.currentTimeMillis());
        }
        return currentActivityName;
    }


    /**
     * Returns the plugin registered under the network code cast to an OkHttp Interceptor;
     * pluginManager must already be set by init.
     */
    public static Interceptor getOkHttpInterceptor() {
        return (Interceptor) pluginManager.getPluginByCode("network");
    }

    public static Application getApplication() {
        if (mApplication == null) {
            throw new RuntimeException("Cuckoo is not init right");
        }
        return mApplication;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Deprecated
    public static void enableSettingIsNative(Boolean enableSettingIsNative) {
        // Changes the builder held by ExtraInfo rather than replacing extraInfo, so it needs init
        // to have run first.
        extraInfo.getBuilder().enableSettingIsNative(enableSettingIsNative);
    }

    /**
     * Class-level lock serialises the channel write on the shared staticInfoCollect, but the
     * callbacks run later, outside the lock. On an id error the wrapper gets an empty id and
     * nothing else runs; on success the id is sent, an optional screenshot is captured and
     * uploaded, and the log upload starts.
     */
    public synchronized static void notifyLogUpload(final int channel, final boolean needScreenshot, final boolean isForce,
                                                    final CommonUploadCallBack callBack) {
        final UploadManager uploadManager = UploadManager.getInstance();

        if (staticInfoCollect == null) {
            return;
        }
        staticInfoCollect.setChannel(channel);
        final CommonUploadCallBackWrapper callBackWrapper = new CommonUploadCallBackWrapper(callBack);
        uploadManager.getId(staticInfoCollect.getStaticInfo(""), new UploadManager.TrackIdCallBack() {
            @Override
            public void onSuccess(final String sessionId) {
                callBackWrapper.sendTrackId(sessionId);
                if (needScreenshot) {
                    final CaptureManager captureManager = new CaptureManager();
                    captureManager.lowVersionCapture(Cuckoo.getCurrentActivity(), new CaptureListener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            uploadManager.uploadScreenshot(sessionId, bitmap, new UploadManager.UploadCallback() {
                                @Override
                                public void onUploadSuccess(String ossUrl) {
                                    // Null and empty URLs are both reported as an empty string, as
                                    // are capture and upload failures.
                                    if (TextUtils.isEmpty(ossUrl)) {
                                        callBackWrapper.sendScreenshot("");
                                    } else {
                                        callBackWrapper.sendScreenshot(ossUrl);
                                    }
                                }

                                @Override
                                public void onUploadFailure(Throwable throwable) {
                                    callBackWrapper.sendScreenshot("");
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            callBackWrapper.sendScreenshot("");
                        }
                    });
                }
                // Starts right after the capture is requested, without waiting for the screenshot,
                // so both uploads can finish in either order.
                uploadManager.notifyUploadLog(isForce, sessionId, new UploadManager.UploadZipCallBack() {
                    @Override
                    public void onSuccess() {
                        callBackWrapper.sendUploadFile(true);
                    }

                    @Override
                    public void onFailed() {
                        callBackWrapper.sendUploadFile(false);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callBackWrapper.sendTrackId("");
            }
        });
    }

    public static String getAppCode() {
        return appCode;
    }

    public static String getProductCode() {
        return productCode;
    }

    /**
     * Null until setShareConfig is called; init does not set it.
     */
    public static ShareConfig getShareConfig() {
        return shareConfig;
    }

    public static void setShareConfig(ShareConfig shareConfig) {
        Cuckoo.shareConfig = shareConfig;
    }

}
