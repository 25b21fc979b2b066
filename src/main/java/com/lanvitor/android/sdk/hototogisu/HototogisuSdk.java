/*
 * Static entry point for the SDK. init stores the Application and a main-thread Handler, plugins
 * are registered with the PluginManager singleton, and archive requests are passed on to it.
 * notifyArchive needs init to have run first, since it posts through the Handler that init
 * creates. Clearing data and reading the store directory go straight to LogWriterHelper rather
 * than through CommitManager.
 */
package com.lanvitor.android.sdk.hototogisu;

import android.app.Application;
import android.os.Handler;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.hototogisu.interfaces.ArchiveListener;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPlugin;
import com.lanvitor.android.sdk.hototogisu.interfaces.IPluginManager;
import com.lanvitor.android.sdk.hototogisu.utils.CommonUtils;
import com.lanvitor.android.sdk.hototogisu.utils.LogWriterHelper;
import com.lanvitor.android.sdk.hototogisu.utils.ThreadPoolUtil;

public final class HototogisuSdk {

    private static Application app;
    private static Handler mainHandler;

    public static Application getApp() {
        return app;
    }

    /**
     * 插件的注册
     *
     * @param plugin 需要注册的插件
     */
    public static void registerPlugin(IPlugin plugin) {
        PluginManager.getInstance().registerPlugin(plugin);
    }

    /**
     * 初始化函数
     *
     * @param app 通过application注册
     */
    @MainThread
    public static void init(Application app) {
        // Only the first call made on the main thread takes effect. Calls from other threads and
        // any later calls are ignored without error, so the stored Application never changes once
        // it is set.
        if (CommonUtils.isInMainThread() && HototogisuSdk.app == null) {
            HototogisuSdk.app = app;
            mainHandler = new Handler(getApp().getMainLooper());
        }
    }


    /**
     * 通知上传 ,最大限度的取将上传的数据归档
     *
     * @param archiveListener 监听函数，成功的回调方法
     */
    @AnyThread
    public static void notifyArchive(@Nullable final ArchiveListener archiveListener) {
        // Posting moves PluginManager's work onto the main thread whatever thread calls this;
        // mainHandler stays null until init has succeeded.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PluginManager.getInstance().notifyArchive(archiveListener);
            }
        });
    }


    /**
     * 归档具体某个插件 的数据
     *
     * @param archiveListener 监听实体，获取归档回调的数据文件
     * @param pluginCode      具体的上传码
     * @param destPath        归档地址
     */
    @MainThread
    public static void notifyPluginArchive(@Nullable ArchiveListener archiveListener, String pluginCode,
                                           @NonNull String destPath) {
        PluginManager.getInstance().notifyPluginArchive(archiveListener, pluginCode, destPath);
    }


    /**
     * 清除所有已经存储的日志
     */
    @MainThread
    public static void resetData() {
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Clears through LogWriterHelper's own instance, not through a writer installed
                // with CommitManager.setLogWriter.
                LogWriterHelper.getInstance().clearAllLog();
            }
        });
    }

    /**
     * 获取日志的存储目录
     */
    public static String getStoreDir() {
        return LogWriterHelper.STORE_DIR;
    }

    /**
     * 获取插件的manager
     */
    public static IPluginManager getPluginManager() {
        return PluginManager.getInstance();
    }
}
