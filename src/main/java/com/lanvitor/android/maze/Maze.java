/*
 * Singleton that watches for screenshots. On each one it collects actions from registered MazeItem
 * providers for the resumed activity, shows them through a replaceable UiHandler, then notifies
 * any extra OnScreenShotListeners. init must run on the main thread before startListen, since it
 * creates the ScreenShotListenManager and registers lifecycle callbacks that track the resumed
 * activity and the number of started activities. startListen checks storage permissions, possibly
 * requesting them, then starts listening; stopListen halts it.
 */
package com.lanvitor.android.maze;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Maze {
    private static Maze instance;
    private Application application;
    private ScreenShotListenManager listenManager;
    /**
     * Goes up on each activity start and down on each stop; zero means none of the app's
     * activities is started.
     */
    private int startedCount;
    /**
     * Held weakly so Maze does not keep an activity alive; it starts empty, so get() can return
     * null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private ScreenShotHandleDialog handleDialog;

    private List<MazeItem> items = new ArrayList<>();

    private List<OnScreenShotListener> screenShotListeners = Collections.synchronizedList(new ArrayList<OnScreenShotListener>());

    private Maze(){

    }

    /**
     * Creates the instance lazily, checking again inside the lock so that racing first callers
     * normally share one instance.
     */
    public static Maze getInstance(){
        if(instance == null){
            synchronized (Maze.class){
                if(instance == null){
                    instance = new Maze();
                }
            }
        }

        return instance;
    }

    /**
     * Default handler. It does nothing while no activity is started, and otherwise reuses one
     * ScreenShotHandleDialog, dismissing a showing popup before it shows the new one.
     */
    private UiHandler uiHandler = new UiHandler() {
        @Override
        public void showUi(Activity activity, String fileName, List<MazeItem.Function> items) {
            if(startedCount == 0) return;

            if(handleDialog == null){
                handleDialog = new ScreenShotHandleDialog();
            }
            if(handleDialog.isShow()){
                handleDialog.dismiss();
            }
            handleDialog.show(activity,fileName,items);
        }
    };

    public void init(Application application){
        // A second call, or a call off the main thread, returns without effect, so the first
        // main-thread call decides the application.
        if(this.application != null || !isInMainThread()) return;
        this.application = application;

        listenManager = ScreenShotListenManager.newInstance(application);
        listenManager.setListener(new OnScreenShotListener() {
            @Override
            public void onShot(String path) {
                List<MazeItem.Function> functions = new ArrayList<>();
                for (MazeItem item : items) {
                    // Each item receives the resumed activity, possibly null. Items returning null
                    // add nothing, so functions may be empty, in which case
                    // ScreenShotHandleDialog.show returns at once.
                    MazeItem.Function function = item.getFunction(currentActivity.get());
                    if(function != null) {
                        functions.add(function);
                    }
                }
                uiHandler.showUi(currentActivity.get(),path,functions);
                // Extra listeners run after the UI handler and receive the same path.
                for (OnScreenShotListener listener : screenShotListeners) {
                    listener.onShot(path);
                }
            }
        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set only on resume; pause and destroy leave it unchanged, so it keeps pointing
                // at the last resumed activity.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static boolean isInMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public void startListen(){
        if(listenManager != null){
            Activity activity = this.currentActivity.get();
            // With no resumed activity the application context is used, and then permissions are
            // only checked, never requested.
            Context context = activity == null ? application : activity;
            if(!requestPermission(context)){
                Log.e("Maze","未提供写入权限无法正常读取");
            }
            // Listening starts even without permission; the log line above only warns.
            listenManager.startListen();
        }
    }

    /**
     * Below Android M it returns false without checking anything. On M and later it returns true
     * only when both storage permissions are already granted, and from an Activity it requests
     * them with request code 100.
     */
    public static boolean requestPermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canAccess = true;
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                canAccess = false;
                if(context instanceof Activity)
                    ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
            }
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                canAccess = false;
                if(context instanceof Activity)
                    ActivityCompat.requestPermissions((Activity) context, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
            }
            return canAccess;
        }
        return false;
    }

    public void stopListen(){
        if(listenManager != null){
            listenManager.stopListen();
        }
    }

    public void registerItem(MazeItem item){
        items.add(item);
    }

    public void unRegisterItem(MazeItem item){
        items.remove(item);
    }

    /**
     * A replacement handler is called for every screenshot, without the default's started-activity
     * check or dialog reuse.
     */
    public void setUiHandler(UiHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public void registerScreenShotListener(OnScreenShotListener listener){
        screenShotListeners.add(listener);
    }

    public void removeScreenShotListener(OnScreenShotListener listener){
        screenShotListeners.remove(listener);
    }
}
