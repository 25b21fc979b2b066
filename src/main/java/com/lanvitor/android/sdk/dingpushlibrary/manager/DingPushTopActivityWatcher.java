package com.lanvitor.android.sdk.dingpushlibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.dingpushlibrary.window.ConfirmReceiveWindow;
import com.lanvitor.android.sdk.dingpushlibrary.window.DingPushWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tracks the started activity weakly and uses resume, stop and destroy to hide or restore the
 * floating windows.
 */
public class DingPushTopActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private static WeakReference<Activity> sActivityWr;

    /**
     * 不需要显示的
     */
    public static List<Class> mIgnorePageClass = new ArrayList<>();


    /**
     * 需要展示确认收货按钮列表页面的类名
     */
    public static List<Class> mNeedShowConfirmBtnPageClass = new ArrayList<>();



    @Nullable
    public static Activity getTopActivity() {
        // Null both before any start and after the top activity stops or is collected.
        return sActivityWr == null ? null : sActivityWr.get();
    }

    public static void setIgnorePageClass(Class[] classes) {
        if(classes != null){
            // Classes are appended, so repeated init calls grow the lists and can add duplicates.
            mIgnorePageClass.addAll(Arrays.asList(classes));
        }
    }

    public static void setNeedShowConfirmPageClass(Class[] classes) {
        if(classes != null){
            mNeedShowConfirmBtnPageClass.addAll(Arrays.asList(classes));
        }
    }

    /**
     * Called when the lifecycle state is pushed to resumed state.
     *
     * @param activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if(activity != null){
            // Ignored pages hide both windows without keeping the ding model; the model stays in
            // memory for the next page.
            if(mIgnorePageClass.contains(activity.getClass())){
                // 当前页面在忽略隐藏列表中，隐藏
                DingPushWindow.hideFloatingToast();
                ConfirmReceiveWindow.hideFloatingToast();
            }else{
                // 不需要忽略浮窗在其余页面的 Resume 点触发显示钉钉浮窗列表
                DingPushManager.mainFlow();

                // 显示确认收货浮窗
                if(mNeedShowConfirmBtnPageClass.contains(activity.getClass()) && ConfirmReceiveWindow.isWindowShow){
                    DingPushManager.showTempConfirmReceiveFloatingToast(activity);
                }

                // 显示钉钉浮窗
                if(DingPushWindow.isWindowShow){
                    DingPushManager.showTempHideFloatingToast(activity);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Called when the lifecycle state is pushed to the stopped state.
     * 页面处于后台或者 home/recent_apps 钮触发的隐藏
     *
     * @param activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared only if the stopping activity is still the tracked one, so a newer started
        // activity is not lost.
        if (getTopActivity() == activity) {
            sActivityWr = null;
            // 板块显示，则进行隐藏
            // 不设定 ignore 数组，应一直显示至 Activity 销毁
            if(DingPushWindow.isWindowShow){
                DingPushWindow.tempHideFloatingToast();
            }
            if(ConfirmReceiveWindow.isWindowShow){
                ConfirmReceiveWindow.tempHideFloatingToast();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change recreates the activity, so the windows stay as they are.
        if(activity != null && activity.isChangingConfigurations()){
            return;
        }
        // With no started activity left, the app is treated as closed and both windows are hidden.
        if(getTopActivity() == null){
            // 说明是结束 APP, 关闭确认收货和钉钉浮窗
            if(DingPushWindow.isWindowShow){
                DingPushWindow.hideFloatingToast();
            }
            if(ConfirmReceiveWindow.isWindowShow){
                ConfirmReceiveWindow.hideFloatingToast();
            }
        }else if(activity != null && mNeedShowConfirmBtnPageClass.contains(activity.getClass())){
            if(ConfirmReceiveWindow.isWindowShow){
                ConfirmReceiveWindow.hideFloatingToast();
                // 不隐藏则会在 mainFlow 中重新展示出确认收货即消息已经被确认
                DingPushManager.mainFlow();
            }
        }
    }

    /**
     * Called when the lifecycle state is pushed to started state.
     *
     * @param activity
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Set on start rather than resume, so the top activity is known before onActivityResumed
        // runs.
        sActivityWr = new WeakReference<>(activity);
    }

    /**
     * Called when the lifecycle state is pushed to paused state.
     *
     * @param activity
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

}
