package com.lanvitor.android.sdk.libbase;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.libbase.crash.CustomCrashHandler;
import com.blankj.utilcode.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide holder for the application context, main-thread handler and a shared pool of 8
 * threads.
 */
public class IOTBase {

    private static Application context;

    // 主线程
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 线程池
    private static ExecutorService threadPool = Executors.newFixedThreadPool(8);

    public static Application getContext() {
        return context;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Replaces the stored context only when the new application is of a different class; the crash
     * handler is installed again on every call.
     */
    public static void init(Application application) {
        if (context == null) {
            context = application;
        } else {
            Class preCtx = context.getClass();
            Class newCtx = application.getClass();
            if (preCtx != newCtx) {
                context = application;
            }
        }

        initCrashHandler();
    }

    /**
     * 打开全部日志的输出开关
     */
    public static void openLog() {
        LogUtils.getConfig().setConsoleSwitch(true);
    }

    /**
     * 打开将全部日志写入到文件的开关
     */
    public static void log2File() {
        LogUtils.getConfig().setLog2FileSwitch(true);
    }

    private static void initCrashHandler(){
        CustomCrashHandler.instance().init();
    }
}
