/*
 * Runs a splash-screen feature entirely through static state. Setup prepares storage, the
 * downloader and the image library, starts a periodic refresh, and watches foreground and
 * background changes. Queries fetch splash data with Retrofit and cache its JSON in Prefs. They
 * also download the referenced image or video files into a splash folder, and Prefs maps each
 * URL's hash key to its local path. startSplashScreen reads only that cache, picks a system splash
 * by time window, show count, sort and rotation, or falls back to the user-defined one, then
 * launches SplashScreenActivity. init must run first, because queries read mSplashConfig.
 */
package com.lanvitor.android.sdk.splash;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.splash.cache.Prefs;
import com.lanvitor.android.sdk.splash.db.DbHelper;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.model.SplashScreen;
import com.lanvitor.android.sdk.splash.network.ServiceAccessor;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.android.sdk.splash.util.DiskCacheUtils;
import com.lanvitor.android.utils.GroundDetectUtil;
import com.lanvitor.android.sdk.splash.util.Logger;
import com.lanvitor.android.sdk.splash.util.SingleInstanceUtils;
import com.lanvitor.android.sdk.splash.util.StringUtils;
import com.lanvitor.android.sdk.splash.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * Static-only holder: the private constructor blocks instances, and every field is static, so all
 * state is shared across the main thread, the IO pool, the timer and network callbacks.
 */
public class SplashSDK {

    /**
     * Prefs file name and keys for the cached splash JSON, the server updateTime sent back with
     * each request, and the ids already shown in the current rotation round.
     */
    public static final String SHARE_PREFERENCES_NAME = "SHARE_PREFERENCES_NAME";
    public static final String SPLASH_SCREEN_DATA = "SPLASH_SCREEN_DATA";
    public static final String SPLASH_SCREEN_UPDATE_TIME = "SPLASH_SCREEN_UPDATE_TIME";
    public static final String SPLASH_SCREEN_ROTATION_DATA = "SPLASH_SCREEN_ROTATION_DATA";

    /**
     * Extras put on the intent that startSplashScreen sends to SplashScreenActivity.
     */
    public static final String INTENT_DATA_IS_USER_DEFINE = "INTENT_DATA_IS_USER_DEFINE";
    public static final String INTENT_DATA_DESCRIPE = "INTENT_DATA_DESCRIPE";
    public static final String INTENT_DATA_COUNTDOWN = "INTENT_DATA_COUNTDOWN";
    public static final String INTENT_DATA_LOCAL_SPLASH_PATH = "INTENT_DATA_LOCAL_SPLASH_PATH";
    public static final String INTENT_DATA_JUMP_LINK = "INTENT_DATA_JUMP_LINK";

    /**
     * Starting value only; the sort of the first qualifying entry replaces it before it is ever
     * compared.
     */
    private static final int REGION_DEFAULT_LEVEL = 40;

    /**
     * Codes handled by handler: SUCCESS and FAIL come from query and download results, and DELAYED
     * is the wait timeout posted by each public query.
     */
    public static final int MESSAGE_DOWNLOAD_SUCCESS = 1;
    public static final int MESSAGE_DOWNLOAD_FAIL = 2;
    public static final int MESSAGE_DOWNLOAD_DELAYED = 3;

    /**
     * Set by setup even when setup fails, so startSplashScreen can still hand control back through
     * its SplashManager.
     */
    private static SplashConfig mSplashConfig;
    /**
     * One pending ready callback: a new query replaces it, and handler clears it after one result,
     * so each registration fires at most once.
     */
    private static SplashDataReadyCallBack splashDataReadyCallBack;
    private static String appCode;
    private static String productCode;
    private static String dioAuth;
    /**
     * Set when setup throws; after that, queries return at once and startSplashScreen only reports
     * finish.
     */
    private static boolean catchException;
    private static DbHelper dbHelper;

    /**
     * Last region codes passed in, reused by the periodic refresh.
     */
    private static String mCityCode;
    private static String mProvinceCode;
    /**
     * Wall-clock millis when the app went to the background; 0 means no background period is
     * pending.
     */
    private static long backgroundStartTime;

    /**
     * True from the start of a network query until its result or its downloads settle; while it is
     * set, timer ticks are skipped and public queries join the running one.
     */
    private static boolean mQueryStatus;
    /**
     * Controls whether handler may deliver results to splashDataReadyCallBack; each query sets it
     * from its isCallBack argument.
     */
    private static boolean mIsCallBack = true;
    /**
     * Single-thread timer for the periodic refresh; stopScheduleService nulls it and startSchedule
     * recreates it.
     */
    private static ScheduledExecutorService mScheduleService = new ScheduledThreadPoolExecutor(1);

    /**
     * Path of the last file handed to SplashScreenActivity; it is kept out of cleanup so a splash
     * that is showing is not deleted.
     */
    private static String lastPlayLocalPath;
    /**
     * Hash key of the download whose completion counts as ready; it is set for the first
     * qualifying system splash that still needs a download.
     */
    private static String nowPlaySplashHashKey;

    /**
     * Host callback for one query, always called on the main thread through handler.
     */
    public interface SplashDataReadyCallBack {
        void readySuccess();

        void readyFail();
    }

    /**
     * Internal callback for a query's direct outcome; success carries the fresh data and drives
     * the background restart.
     */
    public interface RequestCallBack {
        void success(SplashScreen data);

        void failed();
    }

    /**
     * Main-looper handler that turns result codes into at most one ready callback per
     * registration, and only while mIsCallBack is set.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWNLOAD_SUCCESS:
                    // A result has arrived, so the pending timeout is dropped before it can report
                    // failure.
                    handler.removeMessages(MESSAGE_DOWNLOAD_DELAYED);
                    if (splashDataReadyCallBack != null && mIsCallBack) {
                        splashDataReadyCallBack.readySuccess();
                        splashDataReadyCallBack = null;
                    }
                    break;
                case MESSAGE_DOWNLOAD_FAIL:
                    // FAIL has no break: after dropping the timeout it shares the DELAYED branch,
                    // so a failure and a timeout both report readyFail.
                    handler.removeMessages(MESSAGE_DOWNLOAD_DELAYED);
                case MESSAGE_DOWNLOAD_DELAYED:
                    if (mIsCallBack && splashDataReadyCallBack != null) {
                        splashDataReadyCallBack.readyFail();
                        splashDataReadyCallBack = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private SplashSDK() {
    }

    /**
     * init splash sdk.
     *
     * @param application Application
     * @param config      SplashConfig
     * @param appCode     appCode
     */
    public static void init(Application application, SplashConfig config, String appCode, String productCode) {
        // Stores the codes returned by getAppCode and getProductCode, then runs setup.
        SplashSDK.appCode = appCode;
        SplashSDK.productCode = productCode;
        setup(application, config);
    }

    public static void setDioAuth(String dioAuth) {
        SplashSDK.dioAuth = dioAuth;
    }

    /**
     * Initialises storage and libraries. If any step throws, the config is kept, a FAIL message is
     * posted, and neither the schedule nor the ground listeners are installed.
     */
    private static void setup(Application application, SplashConfig splashConfig) {
        try {
            dbHelper = DbHelper.getInstance(application);
            FileDownloader.init(application);
            // Fresco is initialised only when no controller-builder supplier exists yet, so an
            // earlier host setup is left in place.
            if (Fresco.getDraweeControllerBuilderSupplier() == null) {
                Fresco.initialize(application);
            }
            // Builds the Prefs store under SHARE_PREFERENCES_NAME; every Prefs call below depends
            // on it.
            new Prefs.Builder()
                    .setContext(application)
                    .setMode(ContextWrapper.MODE_PRIVATE)
                    .setPrefsName(SHARE_PREFERENCES_NAME)
                    .setUseDefaultSharedPreference(true)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            catchException = true;
            Logger.d("SplashSDK setup exception: " + e.getMessage());
        }

        // Posting FAIL resolves any callback already registered, and checkArgument is skipped, so
        // a failed setup does not throw for a missing config.
        if (catchException) {
            mSplashConfig = splashConfig;
            handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
            return;
        }

        // Throws IllegalArgumentException for a null config or a missing SplashManager, before
        // mSplashConfig is assigned.
        checkArgument(splashConfig);

        mSplashConfig = splashConfig;

        // Must come after mSplashConfig is assigned, because the period comes from
        // getRegularlyUpdateTime.
        startSchedule();

        if (mSplashConfig.isEnableBackgroundStart()) {
            String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);

            // Default threshold in seconds: 30 * 60 = 1800 s. It is captured once below, so later
            // cached data does not change it until setup runs again.
            long backGroundTime = 30 * 60;

            if (!TextUtils.isEmpty(splashScreenJson)) {
                //A non-zero backGroundTime from the cached data replaces the default
                SplashScreen splashScreen = SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
                if (splashScreen != null) {
                    if (splashScreen.getBackGroundTime() != 0) {
                        backGroundTime = splashScreen.getBackGroundTime();
                    }
                }
            }

            final long finalBackGroundTime = backGroundTime;
            GroundDetectUtil.init(application);
            GroundDetectUtil.addListener(new GroundDetectUtil.OnGroundChangedListener() {

                // The first foreground event after registration is the launch itself and is
                // ignored, so only returns from the background can restart the splash.
                private boolean isFirstToForeground = true;

                @Override
                public void onGroundChanged(boolean background, final Activity activity) {
                    if (background) {
                        // A finishing or destroyed activity going to the background counts as app
                        // exit and stops the periodic refresh.
                        if (isAppExit(activity)) {
                            stopScheduleService();
                        } else {
                            Logger.d("App is in background, backGroundTime: " + finalBackGroundTime + ", currentTimeMillis: " + System.currentTimeMillis());
                            backgroundStartTime = System.currentTimeMillis();
                        }
                    } else {
                        if (isFirstToForeground) {
                            isFirstToForeground = false;
                            return;
                        }
                        Logger.d("App is in foreground, backGroundTime: " + finalBackGroundTime + ", currentTimeMillis: " + System.currentTimeMillis());

                        // Restarts only when the time away exceeded the threshold. With 1800 s, an
                        // absence of 1,900,000 ms passes (more than 1,800,000) and 1,700,000 ms
                        // does not.
                        if (backgroundStartTime > 0 && System.currentTimeMillis() - backgroundStartTime > finalBackGroundTime * 1000) {
                            // Reset so one background period triggers at most one restart.
                            backgroundStartTime = 0;
                            Logger.d("restart splash screen");

                            if (getSplashConfig() == null
                                    || getSplashConfig().getSplashManager() == null) {
                                return;
                            }

                            // With verification on, the splash is restarted only from
                            // RequestCallBack.success, and a failed query shows nothing.
                            if (mSplashConfig.isEnableBackgroundVerifySplashInfo()) {
                                Logger.d("SplashSDK: background verify start");
                                querySplashData(null, new RequestCallBack() {
                                    @Override
                                    public void success(SplashScreen data) {
                                        Logger.d("SplashSDK: background verify success ");
                                        startSplashScreen(activity);
                                    }

                                    @Override
                                    public void failed() {

                                    }

                                });
                            } else {
                                Logger.d("SplashSDK: background no verify ");
                                startSplashScreen(activity);
                            }
                        }
                    }
                }
            });
        } else {
            // Without background start, the listener only stops the refresh on exit.
            GroundDetectUtil.init(application);
            GroundDetectUtil.addListener(new GroundDetectUtil.OnGroundChangedListener() {
                @Override
                public void onGroundChanged(boolean background, final Activity activity) {
                    if (background && isAppExit(activity)) {
                        stopScheduleService();
                    }
                }
            });
        }
    }

    /**
     * 启动启动页，所有启动页逻辑均已内部处理，页面跳转等数据均可为空，只要context不为空。
     *
     * @param context 用于关闭页面和启动启动页的Activity
     */
    public static void startSplashScreen(final Activity context) {

        // Throws if init supplied no config. After a failed setup it only reports finish,
        // synchronously on the caller's thread.
        checkArgument(mSplashConfig);

        if (catchException) {
            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
            return;
        }

        // A null activity returns silently, without calling onSplashScreenFinish.
        if (context == null) {
            return;
        }

        // The cache work runs on the IO pool, and each early exit from it calls
        // onSplashScreenFinish through runOnUiThread.
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Reads only the cached JSON written by startDownloadSplashScreen; no network call
                // happens here.
                String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);
                if (TextUtils.isEmpty(splashScreenJson)) {
                    Logger.d("The json from native is empty");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                        }
                    });
                    return;
                }
                SplashScreen splashScreen = SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
                if (splashScreen == null) {
                    Logger.d("The SplashScreen from native is null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                        }
                    });
                    return;
                }

                String localSplashPath = null;
                String jumplink = null;
                SplashScreen.SystemSplashesBean showSystemSplashBean = null;
                int countdown = 0;
                if (splashScreen.getSystemSplashes() != null) {
                    // Ids already shown in this rotation round, parsed from Prefs; the list stays
                    // empty when nothing is stored.
                    String splashRotationJson = Prefs.getString(SPLASH_SCREEN_ROTATION_DATA, null);
                    List<String> rotationIdList = new ArrayList<>();
                    if (!TextUtils.isEmpty(splashRotationJson)) {
                        rotationIdList = SingleInstanceUtils.getGsonInstance().fromJson(splashRotationJson, new TypeToken<List<String>>() {
                        }.getType());
                    }
                    //获取系统启动页排序
                    List<SplashScreen.SystemSplashesBean> systemSplashes = new ArrayList<>();
                    // The first qualifying entry found while scanning from the end fixes the sort
                    // level, and later entries join only if they have the same sort.
                    boolean regionLevelFirstUpChosen = false;
                    int region = REGION_DEFAULT_LEVEL;
                    // An entry qualifies when now lies strictly between its start and end millis,
                    // its stored show count is below its allowed times, and its file is cached.
                    // Non-numeric fields stay 0, so an entry without a numeric end never
                    // qualifies.
                    for (int i = splashScreen.getSystemSplashes().size() - 1; i >= 0; i--) {
                        SplashScreen.SystemSplashesBean systemSplashesBean = splashScreen.getSystemSplashes().get(i);
                        long splashStart = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getSplashStart())) {
                            splashStart = Long.parseLong(systemSplashesBean.getSplashStart());
                        }
                        long splashEnd = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getSplashEnd())) {
                            splashEnd = Long.parseLong(systemSplashesBean.getSplashEnd());
                        }
                        long splashTimes = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getTimes())) {
                            splashTimes = Long.parseLong(systemSplashesBean.getTimes());
                        }

                        // The show count comes from the database and is copied onto the bean for
                        // the sort below.
                        long showTimes = dbHelper.queryShowTimes(systemSplashesBean.getId());
                        systemSplashesBean.setShowTimes(showTimes);

                        // Prefs maps hashKey(url) to the downloaded file path; an entry with
                        // nothing downloaded is skipped.
                        String splashPath = Prefs.getString(DiskCacheUtils.hashKey(systemSplashesBean.getSplashUrl()), null);
                        if (System.currentTimeMillis() > splashStart && System.currentTimeMillis() < splashEnd && showTimes < splashTimes && !TextUtils.isEmpty(splashPath)) {
                            if (!regionLevelFirstUpChosen) {
                                regionLevelFirstUpChosen = true;
                                region = systemSplashesBean.getSort();
                                systemSplashes.add(systemSplashesBean);
                            } else {
                                if (systemSplashesBean.getSort() == region) {
                                    systemSplashes.add(systemSplashesBean);
                                }
                            }
                        }
                    }

                    //排序，如出现相同排序优先级，选择展示次数少的
                    Collections.sort(systemSplashes, new Comparator<SplashScreen.SystemSplashesBean>() {
                        @Override
                        public int compare(SplashScreen.SystemSplashesBean o1, SplashScreen.SystemSplashesBean o2) {
                            // Sorts by show count, lowest first. Collections.sort is stable, so
                            // ties keep the reverse-scan order.
                            if (o1.getShowTimes() > o2.getShowTimes()) {
                                return 1;
                            } else if (o1.getShowTimes() < o2.getShowTimes()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    //排序+轮播最终排序
                    for (int i = 0; i < systemSplashes.size(); i++) {
                        // Picks the least-shown entry not yet in this round's list; every listed
                        // entry already has sort equal to region. If all are used, the list is
                        // cleared and i = -1 restarts at 0. Example with ids A and B and list [A,
                        // B]: A is skipped, B is last so the list resets, then A is chosen and the
                        // list becomes [A].
                        SplashScreen.SystemSplashesBean systemSplashesBean = systemSplashes.get(i);

                        if (!rotationIdList.contains(systemSplashesBean.getId()) && systemSplashesBean.getSort() == region) {
                            showSystemSplashBean = systemSplashesBean;
                            //  展示时间
                            jumplink = systemSplashesBean.getJumplink();
                            countdown = systemSplashesBean.getCountdown();
                            localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(showSystemSplashBean.getSplashUrl()), null);

                            // The choice is saved at once, so the next launch moves on to the next
                            // entry.
                            rotationIdList.add(systemSplashesBean.getId());
                            Prefs.putString(SPLASH_SCREEN_ROTATION_DATA, rotationIdList.toString());
                            break;
                        } else {
                            //  轮播
                            if (i == systemSplashes.size() - 1) {
                                //  如果已经是最后一张，恢复轮播
                                rotationIdList.clear();
                                Prefs.putString(SPLASH_SCREEN_ROTATION_DATA, "");
                                i = -1;
                            }
                        }
                    }

                }

                boolean isUserDefinSplash = false;
                // The user-defined splash is used only when no system file was chosen and the flag
                // equals "1"; its countdown and link replace the system values.
                if (TextUtils.isEmpty(localSplashPath) && TextUtils.equals(splashScreen.getEnableUserDefinedSplash(), "1")) {//若系统启动页数据为空，则进行用户自定义启动页的逻辑
                    countdown = splashScreen.getCountdown();
                    String userDefinPath = splashScreen.getSplashUrl();
                    localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(userDefinPath), null);
                    jumplink = splashScreen.getJumplink();
                    isUserDefinSplash = true;
                }

                // A zero countdown also skips the screen, even when a file is cached.
                if (TextUtils.isEmpty(localSplashPath) || countdown == 0) {
                    Logger.d("localSplashPath is empty or countdown is 0");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                        }
                    });
                    return;
                }

                File file = new File(localSplashPath);

                if (!file.exists()) {
                    Logger.d("The file in localSplashPath is not exist");
                    // A cached path whose file is gone is dropped. The file name without its
                    // extension equals the Prefs key, because downloads are saved as hashKey plus
                    // suffix.
                    String fileName = file.getName();
                    Prefs.remove(fileName.substring(0, fileName.lastIndexOf(".")));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSplashConfig.getSplashManager().onSplashScreenFinish(context);
                        }
                    });
                    return;
                }
                boolean isSuccess = false;

                // The show count is raised before launching, and isSuccess records whether that
                // write succeeded, so the catch undoes exactly that one increment.
                if (showSystemSplashBean != null) {
                    isSuccess = dbHelper.addShowTimes(showSystemSplashBean.getId(), 1);
                }

                // Remembered so startDownloadSplashScreen keeps this file during cleanup.
                lastPlayLocalPath = localSplashPath;

                Logger.d("The data send to SplashScreenActivity, isUserDefine：" + isUserDefinSplash
                        + " descripe：" + splashScreen.getDesc()
                        + " countdown：" + countdown
                        + " localSplashPath：" + localSplashPath
                        + " jumplink" + jumplink);

                try {
                    // Launched from the IO thread, with the chosen values as extras.
                    Intent intent = new Intent(context, SplashScreenActivity.class);
                    intent.putExtra(INTENT_DATA_IS_USER_DEFINE, isUserDefinSplash);
                    intent.putExtra(INTENT_DATA_DESCRIPE, splashScreen.getDesc());
                    intent.putExtra(INTENT_DATA_COUNTDOWN, countdown);
                    intent.putExtra(INTENT_DATA_LOCAL_SPLASH_PATH, localSplashPath);
                    intent.putExtra(INTENT_DATA_JUMP_LINK, jumplink);
                    context.startActivity(intent);
                    Logger.d("startActivity calling");
                } catch (Exception e) {
                    Logger.d("startActivity calling is error :" + e.getMessage());
                    // The undo runs only when the increment succeeded, which also means a system
                    // splash was chosen.
                    if (isSuccess) {
                        dbHelper.addShowTimes(showSystemSplashBean.getId(), -1);
                    }
                }
            }
        });
    }

    /**
     * 查询启动页数据，进行异步网络请求
     *
     * @param callBack 回调接口
     */
    public static void querySplashData(@Nullable SplashDataReadyCallBack callBack) {
        // Default query with no region parameters.
        querySplashData(callBack, null, null, null, null);
    }

    /**
     * 查询启动页数据，进行异步网络请求
     *
     * @param callBack     回调接口
     * @param cityCode     目标城市code
     * @param cityName     目标城市名字
     * @param provinceCode 目标省份code
     * @param provinceName 目标省份名字
     */
    public static void querySplashData(@Nullable SplashDataReadyCallBack callBack, String cityCode, String cityName, String provinceCode, String provinceName) {

        // Stores the region for later refreshes and registers callBack. The DELAYED timeout makes
        // the callback get readyFail after getWaitRequestTime ms if no result arrives first.
        if (catchException) {
            return;
        }

        mCityCode = cityCode;
        mProvinceCode = provinceCode;

        SplashSDK.splashDataReadyCallBack = callBack;

        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_DELAYED, mSplashConfig.getWaitRequestTime());

        // A query already in flight is joined: mIsCallBack is reopened, so its SUCCESS or FAIL
        // reaches this callback, even when a timer tick started it with callbacks off.
        if (mQueryStatus) {
            mIsCallBack = true;
            return;
        }

        // isInitData true lets the init verification setting apply.
        querySplashData(true, null, true, cityCode, provinceCode);
    }

    /**
     * 更新区域
     *
     * @param cityCode     目标城市code
     * @param cityName     目标城市名字
     * @param provinceCode 目标省份code
     * @param provinceName 目标省份名字
     */
    public static void updateScope(String cityCode, String cityName, String provinceCode, String provinceName) {
        // Starts a query for the new region at once, without checking mQueryStatus or posting a
        // timeout.
        if (catchException) {
            return;
        }
        mCityCode = cityCode;
        mProvinceCode = provinceCode;
        // Updates the region silently: no ready callback fires for this query unless one is still
        // waiting.
        querySplashData(splashDataReadyCallBack != null, null, false, cityCode, provinceCode);
    }

    /**
     * 查询启动页数据，进行异步网络请求
     *
     * @param callBack 回调接口
     */
    private static void querySplashData(@Nullable SplashDataReadyCallBack callBack, RequestCallBack requestCallBack) {

        // Used by the background restart. It replaces the ready callback with callBack, which is
        // null from that caller, and passes requestCallBack on with isInitData false and no region
        // codes.
        if (catchException) {
            return;
        }

        splashDataReadyCallBack = callBack;

        handler.sendEmptyMessageDelayed(MESSAGE_DOWNLOAD_DELAYED, mSplashConfig.getWaitRequestTime());

        if (mQueryStatus) {
            mIsCallBack = true;
            return;
        }

        querySplashData(true, requestCallBack, false);
    }

    /**
     * Query without region codes.
     */
    private static void querySplashData(boolean isCallBack, RequestCallBack requestCallBack, boolean isInitData) {
        querySplashData(isCallBack, requestCallBack, isInitData, null, null);
    }

    /**
     * Marks a query as in flight, builds the URL from the host interface and getPath, and enqueues
     * it. Each response path either clears mQueryStatus itself or hands off to
     * startDownloadSplashScreen.
     */
    private static void querySplashData(boolean isCallBack, final RequestCallBack requestCallBack, final boolean isInitData, String cityCode, String provinceCode) {

        mIsCallBack = isCallBack;
        mQueryStatus = true;

        SplashHostInterface hostInf = mSplashConfig.getSplashHostInterface();

        String uri = getPath("api/splashScreen", cityCode, provinceCode);

        // The full URL is the host, a slash, then the path and query string from getPath.
        ServiceAccessor.getApi().getSplashScreenInfo(hostInf.getPiebridgeHost() + "/" + uri)
                .enqueue(new retrofit2.Callback<StdResponse<SplashScreen>>() {
                    @Override
                    public void onResponse(Call<StdResponse<SplashScreen>> call, Response<StdResponse<SplashScreen>> response) {
                        // Returns with a FAIL message when there is no body (an HTTP error), no data
                        // or no configure section; mQueryStatus is cleared on that path too.
                        SplashScreen splashScreen = response.body() == null ? null : response.body().getData();
                        if (splashScreen == null || splashScreen.getConfigure() == null) {
                            //there were no splash data
                            mQueryStatus = false;
                            handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
                            Logger.d("The getSplashScreenInfo return null, there is no splash data");
                            return;
                        }

                        // Saved before verification, so the next request sends this updateTime
                        // even when the data is judged unchanged.
                        Prefs.putLong(SPLASH_SCREEN_UPDATE_TIME, splashScreen.getUpdateTime());

                        // Init verification applies only to init queries. Background verification
                        // applies only to non-init queries that carry a requestCallBack, which
                        // only the two-argument overload supplies.
                        boolean enableInitVerifySplashInfo = isInitData && mSplashConfig.isEnableInitVerifySplashInfo();
                        boolean enableBackgroundVerifySplashInfo = !isInitData && mSplashConfig.isEnableBackgroundVerifySplashInfo() && requestCallBack != null;

                        if (enableInitVerifySplashInfo || enableBackgroundVerifySplashInfo) {
                            boolean verifyResult = verifySplashInfo(splashScreen);

                            Logger.d("The verifySplashInfo return " + verifyResult);

                            // When the data differs, it is cached and downloaded, and the ready
                            // callback comes from the download result. When it is unchanged, the
                            // cached data stands: the ready callback is told success at once, and
                            // requestCallBack.success fires.
                            if (!verifyResult) {
                                startDownloadSplashScreen(splashScreen);
                            } else {
                                mQueryStatus = false;
                                handler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                                if (requestCallBack != null) {
                                    requestCallBack.success(splashScreen);
                                }
                            }
                        } else {
                            startDownloadSplashScreen(splashScreen);
                        }

                    }

                    @Override
                    public void onFailure(Call<StdResponse<SplashScreen>> call, Throwable t) {
                        // FAIL also resolves a waiting ready callback, while requestCallBack hears
                        // of the failure directly.
                        handler.sendEmptyMessage(MESSAGE_DOWNLOAD_FAIL);
                        mQueryStatus = false;
                        if (requestCallBack != null) {
                            requestCallBack.failed();
                        }
                        Logger.d("getSplashScreenInfo is error：" + t.getMessage());
                    }
                });
    }

    /**
     * Appends the optional region codes, an env code mapped from the host build type (PRE 3, TEST
     * and DEV 2, otherwise 4) and the cached updateTime. separatorStr makes the first parameter
     * start with ? and the rest with &. Example with cityCode C1, no province, another build type
     * and stored time 0: api/splashScreen?targetCityCode=C1&env=4&updateTime=0.
     */
    private static String getPath(String uri, String cityCode, String provinceCode) {

        String separatorStr = "?";

        if (!TextUtils.isEmpty(cityCode)) {
            uri = uri + separatorStr + "targetCityCode=" + cityCode;
            separatorStr = "&";
        }

        if (!TextUtils.isEmpty(provinceCode)) {
            uri = uri + separatorStr + "targetProvinceCode=" + provinceCode;
            separatorStr = "&";
        }

        BuildType buildType = Sdk.getHostInfo().getBuildType();
        int env;
        switch (buildType) {
            case PRE:
                env = 3;
                break;
            case TEST:
            case DEV:
                env = 2;
                break;
            default:
                env = 4;
                break;
        }
        String envStr = separatorStr + "env=" + env;
        // updateTime always follows env, so it can use & unconditionally.
        String updateTimeStr = "&updateTime=" + getUpdateTime();

        return uri + envStr + updateTimeStr;
    }

    /**
     * Returns null when nothing is cached, since Gson yields null for a null string.
     */
    private static SplashScreen getSplashScreenCacheInfo() {
        String splashScreenJson = Prefs.getString(SPLASH_SCREEN_DATA, null);
        return SingleInstanceUtils.getGsonInstance().fromJson(splashScreenJson, SplashScreen.class);
    }

    /**
     * 0 until a response has been stored.
     */
    private static String getUpdateTime() {
        return String.valueOf(Prefs.getLong(SPLASH_SCREEN_UPDATE_TIME, 0));
    }

    public static String getDioAuth() {
        return dioAuth;
    }

    public static String getAppCode() {
        return appCode;
    }

    public static String getProductCode() {
        return productCode;
    }

    /**
     * On the IO pool, caches the new data, collects which files to keep and which URLs to fetch,
     * and deletes every other file under the splash folder. It then either reports SUCCESS or
     * starts downloads. The cached JSON is replaced before any file arrives, so startSplashScreen
     * may skip entries whose files are still missing.
     */
    private static void startDownloadSplashScreen(final SplashScreen onlineSplashScreen) {

        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("The new splash screen data from network");

                if (onlineSplashScreen == null) {
                    return;
                }

                // Stored in the form that startSplashScreen and verifySplashInfo later parse with
                // Gson.
                Prefs.putString(SPLASH_SCREEN_DATA, onlineSplashScreen.toString());

                // Downloads go to a splash folder under FileDownloader's default root, and cleanup
                // works on the same folder.
                final String splashFileSavePath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "splash";

                final Set<String> waitDownloadList = new HashSet<>();
                final Set<String> localSplashList = new HashSet<>();

                // The file last handed to the splash screen is kept even if the new data no longer
                // lists it.
                if (lastPlayLocalPath != null) {
                    localSplashList.add(lastPlayLocalPath);
                }

                //System splash
                List<SplashScreen.SystemSplashesBean> systemSplashes = onlineSplashScreen.getSystemSplashes();
                if (systemSplashes != null
                        && systemSplashes.size() != 0) {

                    //System splash
                    for (int i = systemSplashes.size() - 1; i >= 0; i--) {
                        // Scans from the end like startSplashScreen, but does not require a cached
                        // file. The first entry inside its window and under its show limit stops
                        // the scan, and if it needs a download its hash key becomes
                        // nowPlaySplashHashKey.
                        SplashScreen.SystemSplashesBean systemSplashesBean = systemSplashes.get(i);
                        long splashStart = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getSplashStart())) {
                            splashStart = Long.parseLong(systemSplashesBean.getSplashStart());
                        }
                        long splashEnd = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getSplashEnd())) {
                            splashEnd = Long.parseLong(systemSplashesBean.getSplashEnd());
                        }
                        long splashTimes = 0L;
                        if (StringUtils.isNumeric(systemSplashesBean.getTimes())) {
                            splashTimes = Long.parseLong(systemSplashesBean.getTimes());
                        }

                        long showTimes = dbHelper.queryShowTimes(systemSplashesBean.getId());

                        if (System.currentTimeMillis() > splashStart && System.currentTimeMillis() < splashEnd && showTimes < splashTimes) {
                            //The first match will be saved as a priority to download
                            String splashUrl = systemSplashesBean.getSplashUrl();
                            String localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(splashUrl), null);

                            if (TextUtils.isEmpty(localSplashPath)) {
                                if (checkUrl(splashUrl)) {
                                    nowPlaySplashHashKey = DiskCacheUtils.hashKey(splashUrl);
                                    waitDownloadList.add(splashUrl);
                                }
                            } else {
                                File file = new File(localSplashPath);
                                if (file.exists()) {
                                    localSplashList.add(localSplashPath);
                                } else {
                                    // A stale mapping whose file has vanished is removed before
                                    // the file is downloaded again.
                                    String fileName = file.getName();
                                    Prefs.remove(fileName.substring(0, fileName.lastIndexOf(".")));
                                    if (checkUrl(splashUrl)) {
                                        nowPlaySplashHashKey = DiskCacheUtils.hashKey(splashUrl);
                                        waitDownloadList.add(splashUrl);
                                    }
                                }
                            }

                            break;
                        }
                    }

                    // Every system entry, in or out of its window, is then kept or queued. URLs
                    // are held in a Set, so the entry already queued above is not added twice.
                    for (SplashScreen.SystemSplashesBean systemSplashesBean : systemSplashes) {
                        String splashUrl = systemSplashesBean.getSplashUrl();
                        String localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(splashUrl), null);

                        if (TextUtils.isEmpty(localSplashPath)) {
                            if (checkUrl(splashUrl)) {
                                waitDownloadList.add(splashUrl);
                            }
                        } else {
                            File file = new File(localSplashPath);
                            if (file.exists()) {
                                localSplashList.add(localSplashPath);
                            } else {
                                String fileName = file.getName();
                                Prefs.remove(fileName.substring(0, fileName.lastIndexOf(".")));
                                if (checkUrl(splashUrl)) {
                                    waitDownloadList.add(splashUrl);
                                }
                            }
                        }
                    }
                }

                //User-defined splash
                String userDefinSplashUrl = onlineSplashScreen.getSplashUrl();
                // The user-defined file is fetched whenever a URL is present, whatever the enable
                // flag says.
                if (!TextUtils.isEmpty(userDefinSplashUrl)) {
                    fillDownloadList(waitDownloadList, localSplashList, userDefinSplashUrl);
                }

                // Runs before downloads start, so only files listed in localSplashList survive;
                // new downloads are written afterwards.
                clearUselessFile(splashFileSavePath, localSplashList);

                // Nothing to fetch counts as ready.
                if (waitDownloadList.size() == 0) {
                    mQueryStatus = false;
                    handler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                    Logger.d("waitDownloadList is empty, nothing need to download");
                    return;
                }

                downloadFile(splashFileSavePath, waitDownloadList);
            }
        });
    }

    /**
     * Queues one task per URL with a supported extension, saved as hashKey plus that extension and
     * tagged with hashKey, and runs the tasks one after another with three automatic retries.
     */
    private static void downloadFile(String splashFileSavePath, Set<String> waitDownloadList) {
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // Any completed task clears the in-flight flag, even while others in the queue are
                // still pending.
                mQueryStatus = false;
                // Only the task for nowPlaySplashHashKey signals readiness; other completions only
                // record their path.
                if (TextUtils.equals(String.valueOf(task.getTag()), nowPlaySplashHashKey)) {
                    handler.sendEmptyMessage(MESSAGE_DOWNLOAD_SUCCESS);
                }

                File file = new File(task.getPath());
                if (file.exists()) {
                    // Records the hash key to path mapping that startSplashScreen and
                    // fillDownloadList look up.
                    Prefs.putString(String.valueOf(task.getTag()), task.getPath());
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // Sends no message, so a waiting ready callback depends on another matching
                // completion or on the DELAYED timeout.
                Logger.d(" file download failed :" + e.getMessage());
                mQueryStatus = false;
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        };

        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(fileDownloadListener);
        final List<BaseDownloadTask> tasks = new ArrayList<>();
        for (String url : waitDownloadList) {
            String savePath = splashFileSavePath + File.separator;

            // The suffix is everything from the last dot: .../a/b.JPG gives .JPG, which is
            // accepted case-insensitively and saved as hashKey(url) + .JPG. A URL ending in a
            // query string gives a longer suffix and is skipped.
            String dotSuffix = url.substring(url.lastIndexOf("."), url.length());
            if (".png".equalsIgnoreCase(dotSuffix)
                    || ".jpg".equalsIgnoreCase(dotSuffix)
                    || ".jpeg".equalsIgnoreCase(dotSuffix)
                    || ".gif".equalsIgnoreCase(dotSuffix)
                    || ".mp4".equalsIgnoreCase(dotSuffix)
                    || ".avi".equalsIgnoreCase(dotSuffix)
                    || ".3gp".equalsIgnoreCase(dotSuffix)) {
                savePath = savePath + DiskCacheUtils.hashKey(url) + dotSuffix;

                BaseDownloadTask task = FileDownloader.getImpl().create(url)
                        .setPath(savePath, false)
                        .setTag(DiskCacheUtils.hashKey(url));

                tasks.add(task);
            } else {
                Logger.d("The file type only be png, jpg, jpeg, gif, mp4, avi, 3gp");
            }
        }

        // With no usable task the flag is cleared here, since no listener callback will clear it.
        if (tasks.isEmpty()) {
            mQueryStatus = false;
        }
        // Progress callbacks are turned off; only completed and error carry logic.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(3);
        queueSet.downloadSequentially(tasks);
        queueSet.start();
    }

    /**
     * Queues url when it has no stored path, or when its stored file is gone (the stale key is
     * dropped first); otherwise marks the existing file to keep. Invalid URLs are never queued.
     */
    private static void fillDownloadList(Set<String> waitDownloadList, Set<String> localSplashList, String url) {
        String localSplashPath = Prefs.getString(DiskCacheUtils.hashKey(url), null);

        if (TextUtils.isEmpty(localSplashPath)) {
            if (checkUrl(url)) {
                waitDownloadList.add(url);
            }
        } else {
            File file = new File(localSplashPath);
            if (file.exists()) {
                localSplashList.add(localSplashPath);
            } else {
                String fileName = file.getName();
                Prefs.remove(fileName.substring(0, fileName.lastIndexOf(".")));
                if (checkUrl(url)) {
                    waitDownloadList.add(url);
                }
            }
        }
    }

    public static SplashConfig getSplashConfig() {
        return mSplashConfig;
    }

    /**
     * Recursively deletes files under the folder whose absolute path is not in localSplashList,
     * and removes the Prefs key named by the file name without its extension. A kept path matches
     * only when stored in the same absolute form, and the key is removed only if the delete
     * succeeded.
     */
    private static void clearUselessFile(String splashFileSavePath, Set<String> localSplashList) {
        if (TextUtils.isEmpty(splashFileSavePath)) {
            return;
        }

        File localSplashFileSave = new File(splashFileSavePath);
        if (!localSplashFileSave.exists()) {
            return;
        }

        File[] localSplashFiles = localSplashFileSave.listFiles();
        if (localSplashFiles == null) {
            return;
        }
        for (File fileItem : localSplashFiles) {
            if (fileItem.isFile()) {
                if (!localSplashList.contains(fileItem.getAbsolutePath())) {
                    String fileName = fileItem.getName();
                    String fileNameWithoutSuffice = fileName.substring(0, fileName.lastIndexOf("."));
                    if (fileItem.delete()) {
                        Prefs.remove(fileNameWithoutSuffice);
                    }
                }
            } else if (fileItem.isDirectory()) {
                clearUselessFile(fileItem.getAbsolutePath(), localSplashList);
            }
        }
    }

    /**
     * Null or empty is rejected before the whole string is matched against Patterns.WEB_URL.
     */
    private static boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Precondition for setup and startSplashScreen; it throws IllegalArgumentException rather than
     * returning a result.
     */
    private static void checkArgument(SplashConfig splashConfig) {
        if (splashConfig == null) {
            throw new IllegalArgumentException("The SplashConfig should be set");
        }

        if (splashConfig.getSplashManager() == null) {
            throw new IllegalArgumentException("The SplashManager should be set");
        }
    }

    /**
     * && binds tighter than ||, so isDestroyed is checked only on API 17 and above, where it
     * exists.
     */
    private static boolean isAppExit(Activity activity) {
        return (activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed());
    }

    /**
     * Posts to the main-looper handler; calls into SplashManager from the IO pool go through here.
     */
    private static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Recreates the executor if stopScheduleService shut it down. Each tick, first after one
     * period and then every getRegularlyUpdateTime ms, refreshes the data for the last region with
     * callbacks off, unless a query is already in flight.
     */
    private static void startSchedule() {
        if (mScheduleService == null) {
            mScheduleService = new ScheduledThreadPoolExecutor(1);
        }

        Logger.d("SplashSDK: schedule start");
        mScheduleService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mQueryStatus) {
                    return;
                }

                Logger.d("SplashSDK: schedule query start");
                querySplashData(false, null, false, mCityCode, mProvinceCode);
            }
        }, mSplashConfig.getRegularlyUpdateTime(), mSplashConfig.getRegularlyUpdateTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Returns true only when the cached and online lists are both non-empty and equal in size, and
     * each online entry has a cached entry with the same id, start, end and sort. URLs and show
     * limits are not compared. A false result makes the caller cache and download the online data.
     */
    private static boolean verifySplashInfo(SplashScreen onlineSplashScreen) {
        Logger.d("SplashSDK: verify start");
        SplashScreen cacheSplashScreen = getSplashScreenCacheInfo();

        if (cacheSplashScreen == null) {
            return false;
        }

        if (onlineSplashScreen == null) {
            return false;
        }

        List<SplashScreen.SystemSplashesBean> cacheSystemSplashes = cacheSplashScreen.getSystemSplashes();
        List<SplashScreen.SystemSplashesBean> onlineSystemSplashes = onlineSplashScreen.getSystemSplashes();

        if (cacheSystemSplashes == null || cacheSystemSplashes.size() == 0) {
            return false;
        }

        if (onlineSystemSplashes == null || onlineSystemSplashes.size() == 0) {
            return false;
        }

        if (onlineSystemSplashes.size() != cacheSystemSplashes.size()) {
            return false;
        }

        for (SplashScreen.SystemSplashesBean onlineSplash : onlineSystemSplashes) {
            boolean isThisItemEquals = false;
            for (SplashScreen.SystemSplashesBean cacheSplash : cacheSystemSplashes) {
                if (TextUtils.equals(cacheSplash.getId(), onlineSplash.getId())) {
                    boolean isStartTimeEquals = TextUtils.equals(cacheSplash.getSplashStart(), onlineSplash.getSplashStart());
                    boolean isEndTimeEquals = TextUtils.equals(cacheSplash.getSplashEnd(), onlineSplash.getSplashEnd());
                    boolean isRegionEquals = (cacheSplash.getSort() == onlineSplash.getSort());

                    if (isStartTimeEquals && isEndTimeEquals && isRegionEquals) {
                        isThisItemEquals = true;
                    }
                }
            }

            if (!isThisItemEquals) {
                Logger.d("SplashSDK: verify end is " + false);
                return false;
            }
        }

        Logger.d("SplashSDK: verify end is " + true);

        return true;
    }

    /**
     * Shuts the timer down and nulls the field, so a later startSchedule builds a new executor.
     */
    private static void stopScheduleService() {
        Logger.d("Schedule update end");
        if (mScheduleService != null) {
            mScheduleService.shutdown();
            mScheduleService = null;
        }
    }

}
