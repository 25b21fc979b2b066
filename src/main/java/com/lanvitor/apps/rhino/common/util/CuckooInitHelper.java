/*
 * Sets up the Cuckoo and Hototogisu SDKs at application start, giving Cuckoo user, app and push
 * identity through a provider callback, then turns on the shake listener. init sets the volatile
 * isCuckooInit flag. RnSupport.pageEvent checks that flag before forwarding RN page appear and
 * disappear events to Cuckoo, so such events are dropped until init has run.
 */
package com.lanvitor.apps.rhino.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.library.ShakeCenter;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;
import com.lanvitor.android.sdk.cuckoo.utils.AppUtils;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.rhino.main.user.UserInfo;
import com.lanvitor.apps.rhino.main.user.UserInfoManger;

import java.util.Map;

public class CuckooInitHelper {

    /**
     * Written by init and read by RnSupport; volatile so a page event on another thread sees the
     * write.
     */
    protected volatile static boolean isCuckooInit = false;

    /**
     * The flag is set only after Cuckoo.init and the native-setting switch return, so page events
     * that arrive during SDK setup are ignored.
     */
    public static void init(Application application) {
        HototogisuSdk.init(application);
        Cuckoo.init(application, new Cuckoo.InfoProvider() {
            @Override
            public UserInfoBean provideUserInfo() {
                UserInfo userInfo = UserInfoManger.getUserInfo();
                // When the stored user has an empty iid no user info is provided and the callback
                // returns null; otherwise phone, iid and the current token are bundled.
                if (!TextUtils.isEmpty(userInfo.getIid())) {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setMobile(userInfo.getUserPhone());
                    userInfoBean.setUserId(userInfo.getIid());
                    userInfoBean.setUserToken(UserInfoManger.getToken());
                    return userInfoBean;
                }
                return null;
            }

            @Override
            public String provideAppName() {
                return Sdk.getHostInfo().getAppName();
            }

            @Override
            public String provideBundleId() {
                return application.getPackageName();
            }

            @Override
            public String provideRegisterId() {
                // The registration id comes from JPush for this application.
                return JPushInterface.getRegistrationID(application);
            }

            @Override
            public String providePackageUuid() {
                // 用来映射的id
                return AppUtils.getMappingCode();
            }

            @Override
            public boolean isDebug() {
                // Hard-coded to report a non-debug build whatever the real build type is.
                return false;
            }

            @Override
            public String provideAppVersion() {
                // Reports the fixed string "rhino" rather than a version number.
                return "rhino";
            }
        });

        /**
         * 设置setting界面是否展示原生的界面
         */
        Cuckoo.enableSettingIsNative(true);
        isCuckooInit = true;

        registerLifecycleCallbacks(application);
        initPlaceholder(application);

        Cuckoo.getPluginManager();
        initPlugins();

        /**
         * 忽略选中的Activity
         * 可选
         */
        Cuckoo.addIgnorePage(StackPlugin.PageType.nativePage, SettingActivity.class.getName());

        /**
         * 初始化摇一摇，如果想关闭，enable设置成false
         */
        initShakeCenter(application);
    }

    /**
     * 初始化摇一摇
     *
     * @param application
     */
    private static void initShakeCenter(Application application) {
        // Both calls act on the same ShakeCenter instance returned by getInstance.
        ShakeCenter.getInstance().init(application);
        ShakeCenter.getInstance().setEnable(true);
    }

    /**
     * 声明周期
     *
     * @param application
     */
    private static void registerLifecycleCallbacks(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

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
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 插件初始化
     */
    private static void initPlugins() {
    }

    private static void initPlaceholder(Application application) {
    }


    /**
     * Static bridge for RN page events; it reads CuckooInitHelper's static flag, so it needs no
     * instance.
     */
    public final static class RnSupport {

        /**
         * RN中page事件的调用
         */
        public static void pageEvent(String type, Map<String, Object> args) {
            // Events arriving before init has set the flag are silently dropped.
            if (isCuckooInit) {
                // Only the type strings pageAppear and pageDisappear are acted on. Any other type,
                // including null, does nothing, because equals is called on the literal.
                if ("pageAppear".equals(type)) {
                    Cuckoo.onPageStart(formatPageKey(args), StackPlugin.PageType.rn);
                } else if ("pageDisappear".equals(type)) {
                    Cuckoo.onPageStop(formatPageKey(args), StackPlugin.PageType.rn);
                }
            }
        }

        /**
         * 转化“module/router”模式的内容成为pageKey
         */
        private static String formatPageKey(Map<String, Object> args) {
            // Missing keys become the text "null" through String.valueOf, so module "home" with no
            // router gives "home/null"; args itself must be non-null.
            Object module = args.get("module");
            Object router = args.get("router");
            return String.format("%s/%s", String.valueOf(module), String.valueOf(router));
        }
    }
}
