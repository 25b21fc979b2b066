/*
 * Keeps one Application2 per third-party SDK name and rewires activities so that each SDK's
 * activities see that SDK's own sandbox. init stores the real application and registers lifecycle
 * callbacks. When an activity is created, its base context field mBase is replaced with an
 * Application2: registered activities get full redirection under their SDK's name, and others get
 * no redirection. SDK sandboxes are created on first request and reused afterwards.
 * addThirdPartyActivity must run before an activity is created for its mapping to take effect.
 */
package com.lanvitor.scs.data.sandbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvitor.scs.common.ReflectUtils;

import java.util.HashMap;
import java.util.Map;

public class DataSandBox {

    private Application application;
    private Application2 mainSandbox;

    /**
     * Created lazily on the first getInstance call.
     */
    private static DataSandBox instance;

    /**
     * Keyed by SDK name, with one sandbox per name for the life of this object.
     */
    private Map<String,Application2> sdkSandboxes = new HashMap<>();

    /**
     * Maps an activity class name to its SDK name; adding the same class again replaces the SDK.
     */
    private Map<String,String> sdkActivities = new HashMap<>();

    public static DataSandBox getInstance(){
        if (instance == null) {
            instance = new DataSandBox();
        }
        return instance;
    }

    private DataSandBox() {

    }

    /**
     * 初始化
     */
    public Application init(Application application) {
        return this.init(application, Application2.FLAG_NO_HOOK);
    }

    /**
     * 初始化
     *
     * @param flags 沙盒权限
     */
    public Application init(Application application, int flags) {
        this.application = application;
        // Registration happens even with FLAG_NO_HOOK, so activities are still wrapped; with that
        // flag the caller gets the plain application back and mainSandbox stays null.
        registerActivityCallbacks();
        if (flags != Application2.FLAG_NO_HOOK) {
            this.mainSandbox = new Application2(this.application, Application2.Type.APPLICATION, flags);
            return this.mainSandbox;
        } else {
            return this.application;
        }
    }

    /**
     * 直接初始化一个第三方的sdk沙盒
     * 默认拥有全部权限
     */
    public Application2 initThirdPartySdk(String sdkName) {
       return initThirdPartySdk(sdkName, null);
    }

    /**
     * 初始化一个第三方的sdk沙盒
     */
    public Application2 initThirdPartySdk(String sdkName, InitCallback initCallback) {
        // A repeated name returns the existing sandbox and does not run the callback again.
        if (sdkSandboxes.containsKey(sdkName)) {
            return sdkSandboxes.get(sdkName);
        }
        // Built on this.application, which only init sets, so init must run first; sdkName is set
        // before the callback so the SDK's storage already goes to SandBox/sdkName.
        Application2 sdkSandbox = new Application2(this.application, Application2.Type.APPLICATION, Application2.FLAG_ALL_REDIRECT);
        sdkSandbox.setSdkName(sdkName);
        sdkSandboxes.put(sdkName,sdkSandbox);
        if(initCallback != null){
            initCallback.initSdkInHere(sdkSandbox);
        }
        return sdkSandbox;
    }

    /**
     * 标记第三方sdk的Activity,动态代理会给些Activity加上对应的沙盒数据
     */
    public void addThirdPartyActivity(String sdkName,String activityName){
        sdkActivities.put(activityName,sdkName);
    }
    /**
     * 通过该方式拦截在AndroidManifest中注册的Activity
     */
    private void registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matching uses the exact runtime class name, so a subclass of a registered
                // activity does not match.
                String className = activity.getClass().getName();
                if (sdkActivities.containsKey(className)) {
                    attachActivityContext(activity, sdkActivities.get(className), Application2.FLAG_ALL_REDIRECT);
                } else {
                    attachActivityContext(activity, null, Application2.FLAG_EMPTY_HOOK);
                }


            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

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
     * 动态代理，将mBase代理修改
     */
    private void attachActivityContext(Activity activity, String sdkName, int flags) {
        // Activities already wrapped are skipped, so no second wrapper is layered over the first.
        if (activity.getBaseContext() instanceof Application2) {
            return;
        }
        // Reads the ContextWrapper field mBase reflectively and later writes the wrapper back into
        // it, so the activity's context calls go through Application2.
        Context context = (Context) ReflectUtils.getField(activity, "mBase");
        if (context != null && !(context instanceof Application2)) {
            Application2 activitySandbox = new Application2(context, Application2.Type.ACTIVITY, flags);

            // Only non-SDK activities inherit the main sandbox's preference hook; SDK activities
            // get none.
            if (flags == Application2.FLAG_EMPTY_HOOK
                    && mainSandbox != null
                    && mainSandbox.getHookGetSharedPreferences() != null) {
                activitySandbox.setHookGetSharedPreferences(mainSandbox.getHookGetSharedPreferences());
            }
            if (!TextUtils.isEmpty(sdkName)) {
                activitySandbox.setSdkName(sdkName);
            }
            ReflectUtils.setField(activity, activitySandbox, "mBase");
        }

    }
    public interface InitCallback{
        /**
         * 初始化第三方sdk
         * @param application application2
         */
        void initSdkInHere(Application application);
    }
}
