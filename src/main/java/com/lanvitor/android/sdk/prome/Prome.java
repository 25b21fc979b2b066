/*
 * Static entry point for the upgrade SDK: each public method forwards to one shared PromeCore,
 * except getVersionChangeLogH5 and getUpgradeInfo, which build or read their result directly. The
 * shared Config holds process-wide settings. Every init overload fills in defaults (a
 * DfcCheckPolicyFactory on the cached OkHttpClient, a DefaultPromptHandler) and ends in the
 * four-argument init. That init prepares the core and, when autoCheckUpgrade is on, starts a quiet
 * check at once. Config therefore has to be filled in before init: the debug flag is read when the
 * client is first built, and the auto-check flag is read during init.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.finishmanager.FinishManager;
import com.lanvitor.android.sdk.prome.finishmanager.IPromeFinishCallback;
import com.lanvitor.android.sdk.prome.impl.DfcCheckPolicyFactory;
import com.lanvitor.android.sdk.prome.impl.DfcUpgradePolicy;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.prompt.DefaultPromptHandler;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;
import com.lanvitor.android.sdk.prome.ui.OldUpgradeViewGetter;
import com.lanvitor.android.sdk.prome.ui.UpgradeViewGetter;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * 对外的升级校验、下载、安装接口，统一集中在这里
 *
 */

public class Prome {

    /**
     * The single core behind every static call. It is created at class load but does nothing
     * useful until init runs, because most core methods return early while hasInit is false.
     */
    private static final PromeCore INSTANCE = new PromeCore();
    /**
     * Built once by buildClientInstance and then reused, so a later setDebug call does not change
     * the client already handed out.
     */
    private static OkHttpClient CLIENT_INSTANCE;

    /**
     * Process-wide settings, read statically through Prome.config, for example by
     * getVersionChangeLogH5 and PromeRoute.
     */
    public static Config config = new Config();

    public Prome() {
    }

    //--------------------------对外接口-------------------------//

    public static Context getContext() {
        // Null until init has stored the application in the core.
        return INSTANCE.getContext();
    }

    /**
     * 初始化Prome
     *
     * @param application application
     */
    public static void init(Application application) {
        // The default factory and the core receive the same cached client from
        // buildClientInstance.
        init(application, new DfcCheckPolicyFactory(buildClientInstance()));
    }

    /**
     * 初始化Prome，同时设置开发人员自定义的检查更新策略生成工厂
     *
     * @param application        application
     * @param checkPolicyFactory 检查更新策略生成工厂
     */
    public static void init(Application application, CheckPolicyFactory checkPolicyFactory) {
        // DefaultPromptHandler supplies the update prompt and the checking UI when the caller
        // gives none.
        init(application, checkPolicyFactory, new DefaultPromptHandler());
    }

    /**
     * 初始化Prome，同时设置关于检测更新后提示更新的样式和检测过程中的UI样式处理回调类
     *
     * @param application   application
     * @param promptHandler 有更新后的提示回调和检测过程中的UI样式处理回调类
     */
    public static void init(Application application, PromptHandler promptHandler) {
        init(application, new DfcCheckPolicyFactory(buildClientInstance()), promptHandler);
    }

    /**
     * 初始化Prome
     *
     * @param application        application
     * @param checkPolicyFactory 检查更新策略生成工厂
     * @param promptHandler      有更新后的提示回调和检测过程中的UI样式处理回调类
     */
    public static void init(Application application, CheckPolicyFactory checkPolicyFactory,
                            PromptHandler promptHandler) {
        // The core gets the cached client even when a custom factory is passed, so downloads use
        // it whatever the factory does for checks.
        INSTANCE.init(application, checkPolicyFactory, promptHandler, buildClientInstance());
        // The automatic check passes false, the quiet mode, unlike the manual checkUpgrade(),
        // which passes true.
        if (config.autoCheckUpgrade) {
            checkUpgrade(false);
        }
    }

    /**
     * Creates the client only while CLIENT_INSTANCE is null; config.isDebug at that moment decides
     * whether NetworkLogInterceptor is added, so setDebug must come first.
     */
    private static OkHttpClient buildClientInstance() {
        if (CLIENT_INSTANCE == null) {
            if (config.isDebug()) {
                CLIENT_INSTANCE = new OkHttpClient.Builder()
                        .addInterceptor(new NetworkLogInterceptor())
                        .build();
            } else {
                CLIENT_INSTANCE = new OkHttpClient.Builder()
                        .build();
            }
        }
        return CLIENT_INSTANCE;
    }

    /**
     * 设置检测更新策略生成工厂
     *
     * @param checkPolicyFactory 检测更新策略生成工厂
     */
    public static void setCheckPolicyFactory(CheckPolicyFactory checkPolicyFactory) {
        // Only checks started after this call use the new factory, because a running CheckProcess
        // already holds the policy it was built with.
        INSTANCE.setCheckPolicyFactory(checkPolicyFactory);
    }

    /**
     * 用户手动调用检查更新，此方法会使UI层提供一次检测中的样式
     */
    public static void checkUpgrade() {
        // The manual variant passes true so the prompt handler can show its checking view.
        checkUpgrade(true);
    }

    /**
     * 检查更新
     *
     * @param showPrompt 是否提示
     */
    public static void checkUpgrade(boolean showPrompt) {
        // Before init, or while the factory is null, the core ignores this call.
        INSTANCE.checkUpgrade(showPrompt);
    }

    /**
     * 自定义的，为对应检查更新回调类型的检查更新
     *
     * @param upgradeListener 检查更新回调
     */
    public static void checkUpgrade(CheckListener upgradeListener) {
        // The listener receives the result instead of a PromptStrategy, but this still cancels any
        // check the core is tracking.
        INSTANCE.checkUpgrade(upgradeListener);
    }

    /**
     * 用于外部传appCode的检查更新
     *
     * @param appCode appCode
     */
    public static void checkUpgrade(String appCode) {
        // Passes appCode to the factory's create(String) overload and turns prompting on.
        INSTANCE.checkUpgrade(true, appCode);
    }

    public static String getVersionChangeLogH5() {
        // With base URL B, app code "demo" and sub type "s", this gives
        // "B/changelog/demo?osType=android&isPublish=true&subType=s"; a null app code or sub type
        // is formatted as the text "null".
        return String.format(Locale.CHINA, "%s/changelog/%s?osType=android&isPublish=true&subType=%s",
                DfcUpgradePolicy.getBaseUrl(), Prome.config.getAppCode(), Prome.config.getSubType());
    }

    public static void checkUpgrade(boolean showPrompt, IPromeFinishCallback promeFinishCallback) {
        // The finish callback is handed to FinishManager before the check begins.
        FinishManager.INSTANCE.init(promeFinishCallback);
        INSTANCE.checkUpgrade(showPrompt);
    }


    /**
     * 开启下载
     *
     * @param downloadUrl 下载链接
     * @param show        是否显示通知栏
     */
    public static void startDownload(String downloadUrl, boolean show) {
        // The core ignores a URL that already has a download running.
        INSTANCE.startDownload(downloadUrl, show);
    }

    /**
     * 获取本地保存的升级信息
     */
    public static UpgradeInfo getUpgradeInfo() {
        // Reads the stored upgrade file rather than the network; the core checks the same call for
        // null before using it.
        return PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
    }

    /**
     * 显示点击安装的通知
     *
     * @param apkPath apk路径
     */
    public static void showInstallNotification(String apkPath) {
        // Posts the click-to-install notification for an apk already on disk and shows a short
        // toast.
        INSTANCE.showInstallNotification(apkPath);
    }

    public static void loadRemoteUpgradeInfo(PromptHandler promptHandler) {
        // Starts an extra check with the given handler and prompting on, without cancelling the
        // core's tracked check.
        INSTANCE.loadRemoteUpgradeInfo(promptHandler);
    }

    /**
     * 取消升级通知
     */
    public static void cancelNotification() {
        INSTANCE.cancelNotification();
    }

    /**
     * 用于 push 升级的检查更新，需要传入通知内容
     *
     * @param content 通知内容
     */
    public static void pushUpgrade(String content) {
        // The core builds the policy from the push content instead of the factory and runs it with
        // the prompt flag false.
        INSTANCE.pushCheckUpgrade(content);
    }

    /**
     * 是否正在提示更新
     */
    public static boolean isPrompting() {
        // False before init or when no prompt handler is set.
        return INSTANCE.isPrompting();
    }

    //------------------------------配置类----------------------------//
    public static class Config {

        /**
         * Values for serverType; serverType starts as SERVER_RELEASE, and setServerType accepts
         * any int.
         */
        public static final int SERVER_DEBUG = 1;
        public static final int SERVER_PREVIEW = 2;
        public static final int SERVER_RELEASE = 3;
        public static final int SERVER_CUSTOMER = 4;

        /**
         * Activity classes on which prompts are suppressed; add and lookup both lock on
         * Prome.config.
         */
        private Set<Class<? extends Activity>> nonePromptActs = new HashSet<>();

        /**
         * Defaults to true. It is read when the shared HTTP client is first built.
         */
        private boolean debug = true;
        private boolean autoCheckUpgrade = true;

        private int serverType = SERVER_RELEASE;
        private String appCode;
        private String appVersion;
        private String subType;
        private String serverHost;

        /**
         * Defaults to false.
         */
        private boolean hideSuccessToast;


        /**
         * Null until setTokenGetter is called.
         */
        private ITokenGetterCallBack mTokenGetter;


        /**
         * 最小进度步长（决定通知和发送事件的阈值）
         */
        private long minProgressStep = 1024 * 10L;
        /**
         * 最小刷新时间
         */
        private long minProgressTime = 500L;

        /**
         * 显示检测更新的默认布局
         */
        private int checkLayoutId = R.layout.prome_upgrade_checking_view;

        /**
         * 版本升级更新的布局获取器，默认为null
         */
        private UpgradeViewGetter upgradeViewGetter = null;

        /**
         * 显示版本logo的ID
         */
        private int logoId = -1;

        /**
         * 显示下载进度的默认布局
         */
        private int downloadLayoutId = R.layout.prome_download_view;

        /**
         * 显示移动网络提示的默认布局
         */
        private int wifiHintLayoutId = R.layout.prome_wifi_hint_view;

        /**
         * 通知文字
         */
        private String notifyDownloading = "下载更新";
        /**
         * Texts shown in download notifications; each can be replaced through its setter.
         */
        private String notifyComplete = "下载完成";
        private String notifyPause = "下载中断";
        private String notifyFail = "下载失败";
        private String notifyInstall = "点击安装";

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setAutoCheckUpgrade(boolean autoCheckUpgrade) {
            this.autoCheckUpgrade = autoCheckUpgrade;
            return this;
        }

        public Config setMinProgressStep(long minProgressStep) {
            this.minProgressStep = minProgressStep;
            return this;
        }

        public Config setMinProgressTime(long minProgressTime) {
            this.minProgressTime = minProgressTime;
            return this;
        }

        public Config setCheckLayoutId(int checkLayoutId) {
            this.checkLayoutId = checkLayoutId;
            return this;
        }

        /**
         * Puts the getter back to null, its initial state.
         */
        public Config clearUpgradeLayoutId() {
            upgradeViewGetter = null;
            return this;
        }

        public Config setUpgradeLayoutId(final int upgradeLayoutId) {
            // Wraps the layout id in an OldUpgradeViewGetter, replacing any getter set before.
            upgradeViewGetter = new OldUpgradeViewGetter(upgradeLayoutId);
            return this;
        }

        public Config setDownloadLayoutId(int downloadLayoutId) {
            this.downloadLayoutId = downloadLayoutId;
            return this;
        }

        public Config setWifiHintLayoutId(int wifiHintLayoutId) {
            this.wifiHintLayoutId = wifiHintLayoutId;
            return this;
        }

        public Config setNotifyDownloading(String notifyDownloading) {
            this.notifyDownloading = notifyDownloading;
            return this;
        }

        public Config setNotifyComplete(String notifyComplete) {
            this.notifyComplete = notifyComplete;
            return this;
        }

        public Config setNotifyPause(String notifyPause) {
            this.notifyPause = notifyPause;
            return this;
        }

        public Config setNotifyFail(String notifyFail) {
            this.notifyFail = notifyFail;
            return this;
        }

        public Config setNotifyInstall(String notifyInstall) {
            this.notifyInstall = notifyInstall;
            return this;
        }

        /**
         * -1 is the initial value and stays until this setter is called.
         */
        public Config setLogoResourceId(int logoId) {
            this.logoId = logoId;
            return this;
        }

        public int getLogoResourceId() {
            return logoId;
        }

        public Config setHideSuccessToast(boolean hideSuccessToast) {
            this.hideSuccessToast = hideSuccessToast;
            return this;
        }

        public boolean isHideSuccessToast() {
            return hideSuccessToast;
        }

        public Config addNonePromptAct(Class<? extends Activity> nonePromptAct) {
            // Locks the shared static Prome.config rather than this, so even a separately created
            // Config goes through the same lock.
            synchronized (Prome.config) {
                nonePromptActs.add(nonePromptAct);
            }
            return this;
        }

        /**
         * True for any class never added; adding the same class twice has no extra effect because
         * the set ignores duplicates.
         */
        public boolean canPrompt(Class<? extends Activity> nonePromptAct) {
            synchronized (Prome.config) {
                return !nonePromptActs.contains(nonePromptAct);
            }
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isAutoCheckUpgrade() {
            return autoCheckUpgrade;
        }

        public String getNotifyInstall() {
            return notifyInstall;
        }

        public String getNotifyFail() {
            return notifyFail;
        }

        public String getNotifyPause() {
            return notifyPause;
        }

        public String getNotifyComplete() {
            return notifyComplete;
        }

        public String getNotifyDownloading() {
            return notifyDownloading;
        }

        public int getWifiHintLayoutId() {
            return wifiHintLayoutId;
        }

        public int getDownloadLayoutId() {
            return downloadLayoutId;
        }

        public UpgradeViewGetter getUpgradeViewGetter() {
            return upgradeViewGetter;
        }

        public int getCheckLayoutId() {
            return checkLayoutId;
        }

        public long getMinProgressTime() {
            return minProgressTime;
        }

        public long getMinProgressStep() {
            return minProgressStep;
        }

        public int getServerType() {
            return serverType;
        }

        public Config setServerType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public String getAppCode() {
            return appCode;
        }

        public Config setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public Config setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public String getSubType() {
            return subType;
        }

        public Config setSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public String getServerHost() {
            return serverHost;
        }

        public Config setServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Config setTokenGetter(ITokenGetterCallBack callBack) {
            mTokenGetter = callBack;
            return this;
        }

        public ITokenGetterCallBack getTokenGetter() {
            return mTokenGetter;
        }

        /**
         * Supplies an app token on demand when getTokenGetter is used.
         */
        public interface ITokenGetterCallBack {
            String getAppToken();
        }
    }
}
