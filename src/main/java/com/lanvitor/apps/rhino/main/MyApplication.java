package com.lanvitor.apps.rhino.main;

import android.app.Application;

import com.lanvitor.android.sdk.autoinit.AutoInitSDK;
import com.lanvitor.android.utils.ToastUtil;

/**
 * The app's Application: the start of the program. Each part adds here the init that its code expects at start.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /** AutoInitSDK runs once a process; tests create one Application per test in the same process. */
    private static boolean autoInitStarted;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtil.init(this);
        if (!autoInitStarted) {
            autoInitStarted = true;
            // The pool's app-created phase: runs the generated $$AutoInit initialisers now, the
            // first-activity ones on the first activity start, the background ones off the main thread.
            AutoInitSDK.getInstance().init(this);
        }
    }
}
