/*
 * A process-wide singleton that shows a configurable feedback dialog when the user shakes the
 * device while an activity is in the foreground. After init attaches an application, activity
 * lifecycle callbacks count started activities so that the ShakeDetector runs only while at least
 * one activity is started, and they also track the resumed activity. When the detector reports
 * that shaking has stopped, ShakeFeedBackDialog opens on that activity. The dialog content comes
 * from a ShakeCenterConfig, which is first rebuilt from the copy saved through SpManager and then
 * replaced by a remote one fetched through the router's dioConfig module and ShakeCenterService. A
 * priority threshold decides which later config may replace the current one, unless the new config
 * is forced.
 */
package com.lanvitor.android.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanvitor.android.library.net.ShakeCenterService;
import com.lanvitor.android.library.shake.ConfigBean;
import com.lanvitor.android.library.shake.ConfigResp;
import com.lanvitor.android.library.shake.ExtraInfo;
import com.lanvitor.android.library.shake.ItemBean;
import com.lanvitor.android.library.shake.OnShakeListener;
import com.lanvitor.android.library.shake.ShakeCenterConfig;
import com.lanvitor.android.library.shake.ShakeDetector;
import com.lanvitor.android.library.shake.ShakeFeedBackDialog;
import com.lanvitor.android.library.utils.FormatUtils;
import com.lanvitor.android.library.utils.SpManager;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteModules;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public class ShakeCenter {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile ShakeCenter instance;
    /**
     * Null until the first init with a non-null application; while it yields no application,
     * setConfig, fetchConfig and setSensorRunning only log and do nothing.
     */
    private WeakReference<Application> applicationRef;
    /**
     * Last resumed activity, replaced on every onActivityResumed; it starts as an empty reference
     * so get() returns null, rather than throwing, before any activity resumes.
     */
    private WeakReference<Activity> activityRef;
    private ShakeDetector detector;
    /**
     * True by default; it is read when the first activity starts, to decide whether to run the
     * sensor, and again on every shake stop.
     */
    private boolean enabled;
    /**
     * While this is true, shake stops are ignored even when enabled is true.
     */
    private boolean tempEnabled;
    private ShakeCenterConfig config;
    private OnShakeListener shakeListener;
    /**
     * Set when a dialog is shown and cleared by the dialog's cancel listener; it is paired with
     * feedbackActivityRef so that a flag left over from another activity does not block a new
     * dialog.
     */
    private boolean feedbackShowing;
    private WeakReference<Activity> feedbackActivityRef;
    private ExtraInfo extraInfo;
    private ShakeCenterService service;
    /**
     * Static set of activity classes on which shake stops show nothing; it is shared through the
     * class rather than the instance.
     */
    private static final Set<Class> ignoredPages = new HashSet<>();
    /**
     * Priority a config must reach unless it is forced; it starts at 500 and is overwritten by
     * each accepted config's formatted priority, so it can go down as well as up.
     */
    private int minPriority;

    private ShakeCenter() {
        enabled = true;
        minPriority = 500;
        activityRef = new WeakReference<>(null);
    }

    public static ShakeCenter getInstance() {
        if (instance == null) {
            synchronized (ShakeCenter.class) {
                if (instance == null) {
                    instance = new ShakeCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Static access to the attached application; returns null before init or once the weak
     * reference has been cleared.
     */
    public static Application getCurrentApplication() {
        if (instance == null || instance.applicationRef == null) {
            return null;
        }
        return instance.getAttachedApplication();
    }

    /**
     * Maps the host build type to the env value sent with checkUpdate: DEV gives 1, TEST 2, PRE 3,
     * and PROD or any other type 4.
     */
    private int getEnvCode() {
        int envCode = 4;//默认生产环境

        switch (Sdk.getHostInfo().getBuildType()) {
            case DEV:
                envCode = 1;break;
            case TEST:
                envCode = 2;break;
            case PRE:
                envCode = 3;break;
            case PROD:
                envCode = 4;break;
            default:break;
        }
        return envCode;
    }

    /**
     * Repeat calls attach nothing new, because the application, listener, detector and callbacks
     * are set up only on the first call with a non-null application, and the first call's
     * extraInfo is kept. Every call still reapplies the saved config and starts another remote
     * fetch.
     */
    public void init(Application context, ExtraInfo extraInfo) {
        attach(context);

        if (extraInfo == null) {
            extraInfo = new ExtraInfo.Builder()
                    .build();
        }
        if (this.extraInfo == null) {
            this.extraInfo = extraInfo;
        }

        //先拿本地的
        applyConfig(null);
        //后台拿配置
        fetchConfig();
    }

    /**
     * The listener is created before the callbacks are registered, because an activity start can
     * immediately run setSensorRunning, which registers shakeListener with the detector.
     */
    private void attach(Application context) {
        if (applicationRef == null && context != null) {
            applicationRef = new WeakReference<>(context);
            initShakeListener();
            detector = new ShakeDetector();
            registerLifecycleCallbacks(applicationRef.get());
        }
    }

    public void init(Application context) {
        init(context, null);
    }

    /**
     * Runs in two asynchronous steps: the dioConfig route supplies appCode and productCode, then
     * checkUpdate returns the remote config, which is applied and, if it meets the priority rule,
     * saved together with its updateTime.
     */
    private void fetchConfig() {

        if (getAttachedApplication() == null) {
            Log.d("ShakeCenter", "请先初始化");
            return;
        }

        // Without a dioConfig route module the codes cannot be obtained, so nothing is fetched and
        // the saved config stays in use.
        if (RouteModules.get("dioConfig") == null) {
            Log.d("ShakeCenter", "先依赖Dio，优先初始化");
            return;
        }

        String host = SCConfig.with().getHostMap().get("shakeCenterConfig");
        // Every environment gets the same host from SCConfig's host map, while the custom host
        // from extraInfo is passed to the selector separately.
        NetworkSdk.putServiceFactory(ShakeCenterService.class, new BaseUrlSelector.Builder()
                .setCustomUrl(extraInfo.getCustomHost())
                .setProdUrl(host)
                .setPreUrl(host)
                .setDevUrl(host)
                .setTestUrl(host)
                .build());

        service = NetworkSdk.getService(ShakeCenterService.class);

        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", "shakeCenter");
        params.put("serviceAuth", extraInfo.getSeriviceAuth());
        params.put("sdkVersion", "0.1.9");
        // A null result map ends the fetch without a request; otherwise both codes are read as
        // strings.
        Router.parse(RouteIntent.createWithParams("dioConfig", "get", params)).call(getAttachedApplication(), new Callback() {
            @Override
            public void onResult(Map<String, Object> data) {
                if (data != null) {
                    Log.d("ShakeCenter", data.toString());
                    String appCode = (String) data.get("appCode");
                    String productCode = (String) data.get("productCode");

                    // A code equal to its own key name is treated as unset, and no request is
                    // sent.
                    if ("productCode".equals(productCode) || "appCode".equals(appCode)) {//FIXME 耦合迪奥
                        return;
                    }

                    // Sends the last saved updateTime together with the env value from getEnvCode.
                    service.checkUpdate(appCode, productCode, extraInfo.getSeriviceAuth(), "shakeCenter", "0.1.9", SpManager.getInstance().getUpdateTime(), getEnvCode())
                            .enqueue(new retrofit2.Callback<StdResponse<ConfigResp>>() {
                                @Override
                                public void onResponse(Call<StdResponse<ConfigResp>> call, Response<StdResponse<ConfigResp>> response) {
                                    if (response.code() == HttpURLConnection.HTTP_OK) {
                                        StdResponse<ConfigResp> body = response.body();

                                        if (body != null && body.getData() != null) {
                                            // A body without data is ignored.
                                            ConfigBean configBean = body.getData().getConfigure();
                                            // A null configure simply reapplies the saved config.
                                            // This call may move minPriority to the bean's
                                            // priority, and since the check below uses >=, an
                                            // accepted unforced bean still passes it.
                                            applyConfig(configBean);

                                            if (configBean != null) {
                                                if (configBean.isForce() || FormatUtils.getFormatedPriority(configBean.getPriority()) >= minPriority) {
                                                    // Stores the bean as received, including its force
                                                    // flag and priority, after setConfig has stored a
                                                    // copy rebuilt by ShakeCenterConfig.getConfig that
                                                    // carries only title, message and items.
                                                    SpManager.getInstance().setShakeCenterConfig(configBean);
                                                }
                                            }

                                            String updateTime = body.getData().getUpdateTime();
                                            if (!TextUtils.isEmpty(updateTime)) {
                                                // Kept so that it is sent with the next checkUpdate
                                                // request.
                                                SpManager.getInstance().setUpdateTime(updateTime);
                                            }
                                        }
                                    } else {
                                        // A reply other than 200 falls back to the saved config.
                                        applyConfig(null);
                                    }
                                }

                                @Override
                                public void onFailure(Call<StdResponse<ConfigResp>> call, Throwable t) {

                                }
                            });

                }
            }

        });
    }

    /**
     * A null argument loads the saved config. Nothing happens if no config is saved, or if the
     * config is neither forced nor at least minPriority; for example, with minPriority 500, an
     * unforced config whose formatted priority is 300 is dropped.
     */
    private void applyConfig(ConfigBean configBean) {
        if (configBean == null) {
            configBean = SpManager.getInstance().getShakeCenterConfig();
        }

        if (configBean == null) {
            return;
        }

        if (configBean.isForce() || FormatUtils.getFormatedPriority(configBean.getPriority()) >= minPriority) {
            ShakeCenterConfig.Builder usrConfBuilder = new ShakeCenterConfig.Builder()
                    .setTitleConfig(configBean.getTitle())
                    .setMsgConfig(configBean.getMessage())
                    .setItems(configBean.getItems());

            setConfig(usrConfBuilder
                            .build(),
                    configBean.getPriority(), configBean.isForce(), false);
        }
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void addIgnorePage(Class clz) {
        ignoredPages.add(clz);
    }

    public void removeIgnorePage(Class clz) {
        ignoredPages.remove(clz);
    }

    private boolean isIgnoredPage() {
        // Matches the exact runtime class only, so a subclass of an ignored activity still gets
        // the dialog. activityRef must hold an activity here, which onShakeStop checks first.
        Class<? extends Activity> activityClass = activityRef.get().getClass();

        return ignoredPages.contains(activityClass);
    }

    //override the originConfig
    public void setConfig(ShakeCenterConfig usrConfig, String priority, boolean isForce, boolean ignoreOld) {

        if (getAttachedApplication() == null) {
            Log.d("ShakeCenter", "请先初始化摇一摇");
            return;
        }

        // A config is accepted when it is forced or when its formatted priority is at least
        // minPriority; ignoreOld also refuses it whenever a config is already saved. Example: with
        // minPriority 500, a forced config of priority 100 is accepted and lowers minPriority to
        // 100.
        int formatedPriority = FormatUtils.getFormatedPriority(priority);

        if (formatedPriority >= minPriority || isForce) {
            if (ignoreOld && SpManager.getInstance().getShakeCenterConfig() != null) {
                return;
            }
            minPriority = formatedPriority;

            // Replaces the config shown by the dialog and saves its title, message and items.
            this.config = usrConfig;

            SpManager.getInstance().setShakeCenterConfig(usrConfig.getConfig());
        }
    }

    /**
     * Like the three methods below, this requires a config set earlier through setConfig or
     * applyConfig, and saves each edit immediately.
     */
    public void refreshTitle(ItemBean titleConf) {
        config.refreshTitle(titleConf);

        SpManager.getInstance().setShakeCenterConfig(config.getConfig());
    }

    public void refreshMsg(ItemBean msgConf) {
        config.refreshMsg(msgConf);

        SpManager.getInstance().setShakeCenterConfig(config.getConfig());
    }

    public void addItem(ItemBean item) {
        config.addItem(item);

        SpManager.getInstance().setShakeCenterConfig(config.getConfig());
    }

    public void refreshItems(List<ItemBean> items) {
        config.refreshItems(items);

        SpManager.getInstance().setShakeCenterConfig(config.getConfig());
    }

    /**
     * Reaches the sensor only when the started-activity count next goes from 0 to 1; while false,
     * shake stops are ignored.
     */
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setTempEnable(boolean enable) {
        tempEnabled = enable;
    }

    /**
     * Only onShakeStop acts, so the dialog opens after shaking settles rather than while it goes
     * on. It is skipped when no activity is resumed, when the center is disabled, when tempEnabled
     * is set, or when the activity's class is ignored.
     */
    private void initShakeListener() {
        shakeListener = new OnShakeListener() {

            @Override
            public void onShake() {}

            @Override
            public void onShakeStop() {

                if (activityRef.get() == null) {
                    return;
                }

                if (!enabled || tempEnabled) {
                    return;
                }

                if (isIgnoredPage()) {
                    return;
                }

                showFeedbackDialog(activityRef.get());
            }
        };
    }

    private Application getAttachedApplication() {
        if (applicationRef != null) {
            return applicationRef.get();
        }
        return null;
    }

    /**
     * The guard and the flag use the tracked activity, while the dialog is created with the passed
     * context; onShakeStop passes that same activity.
     */
    private void showFeedbackDialog(@NonNull Context context) {
        Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only one dialog at a time; a dialog left behind by a recreated or finished activity no
        // longer blocks later shakes.
        if (feedbackShowing && feedbackActivityRef.get() == activity) {
            return;
        }

        // Without a config the user sees only a toast, and the guard flag stays unset.
        if (config == null) {
            Toast.makeText(activity, "请先配置摇一摇弹框", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before show, so a second shake stop in the same activity returns early.
        feedbackShowing = true;
        feedbackActivityRef = new WeakReference<>(activity);

        new ShakeFeedBackDialog.Builder()
                .setTitleConfig(config.getTitleConfig())
                .setContentConfig(config.getMessageConfig())
                .addItems(config.getItems())
                .create(context, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Clears the guard so that the next shake stop can show a dialog again.
                        feedbackShowing = false;

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * start returns early if the sensor is already running, and stop clears every listener, so the
     * listener is registered again after each start.
     */
    private void setSensorRunning(boolean run) {

        if (getAttachedApplication() == null) {
            Log.d("ShakeCenter", "请先初始化");
            return;
        }

        if (!run) {
            detector.stop();
        } else {
            detector.start(getAttachedApplication());
            detector.registerShakeListener(shakeListener);
        }
    }

    public OnShakeListener getOnShakeListener() {
        return shakeListener;
    }

    private void registerLifecycleCallbacks(Application context) {
        // Counts started activities so that the sensor runs only while at least one is started.
        // Example: A starts (count 1, sensor on if enabled), B starts (2), A stops (1), B stops
        // (0, sensor off).
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int startedCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                //only start
                if (startedCount == 1 && enabled) {
                    setSensorRunning(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Records the foreground activity used by showFeedbackDialog; a weak reference
                // keeps a destroyed activity from being held.
                activityRef = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                //only stop
                if (startedCount == 0) {
                    setSensorRunning(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
