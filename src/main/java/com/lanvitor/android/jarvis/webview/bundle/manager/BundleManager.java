/*
 * Static entry point for offline H5 bundles: init checks its arguments on the main thread and
 * passes them once to H5BundleManager, and the other methods check their input and forward to it.
 * Each asynchronous result goes through a LambdaMainCallbackWrapper, so the caller's callback runs
 * on the main thread. The initialized flag is the shared state: requireH5Url, and requireEnableUrl
 * through it, throw IllegalStateException until init has run.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5BundleHistory;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5Response;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.HistoryBundleResponse;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.JarvisWebviewBundleIdx;

import java.util.List;

import unnamed.BundleIndex;
import unnamed.H5BundleManager;

/**
 * @Description: H5 离线模块管理工具
 */
public final class BundleManager {
    public static final int LOAD_TYPE_LAG = 1;         //懒加载
    public static final int LOAD_TYPE_IMMEDIATELY = 2; //立即加载

    /**
     * volatile so that a flag set by init on the main thread is seen when checkInitialized runs on
     * other threads.
     */
    private static volatile boolean initialized = false;

    public static void init(Context context, H5BundleEnv env, int loadType, String appName, String appVersion) {
        // This shorter overload always passes respond304 as true.
        init(context, env, loadType, appName, appVersion, true);
    }

    public static void init(Context context, H5BundleEnv env, int loadType, String appName, String appVersion, boolean respond304) {
        if (context == null) {
            throw new IllegalArgumentException("Jarvis Webview Bundle Manager：context 为空");
        }

        if (loadType != LOAD_TYPE_IMMEDIATELY && loadType != LOAD_TYPE_LAG) {
            throw new IllegalArgumentException("Jarvis Webview Bundle Manager：loadType 必须为 LOAD_TYPE_LAG | LOAD_TYPE_IMMEDIATELY");
        }
        // This check comes after the argument checks, so a null context or an unknown loadType is
        // reported before a wrong-thread error.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("Jarvis Webview Bundle Manager：初始化方法必须在主线程调用");
        }
        
        //只允许初始化一次
        if (!initialized) {
            initialized = true;
            // Only the first call gets here. A later init with a different env, loadType or app
            // name returns without error, and the first values stay in effect.
            H5BundleManager.init(context, env, loadType, appName, appVersion, respond304);
        }
    }

    /**
     * 按加载策略获取H5
     */
    public static void requireH5Url(LambdaCallback<H5Response> callback, String h5BundleUrl, LoadStrategy strategy) {
        if (TextUtils.isEmpty(h5BundleUrl)) {
            throw new IllegalArgumentException("Jarvis Webview Bundle Manager：name 为空");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Jarvis Webview Bundle Manager：callback 为空");
        }
        // Input is checked before initialization, so an empty URL throws IllegalArgumentException
        // even if init has not run.
        checkInitialized();
        // Wrapping here means the caller's callback is posted to the main thread, whatever thread
        // H5BundleManager answers on.
        callback = new LambdaMainCallbackWrapper<>(callback);
        H5BundleManager.loadBundle(callback, h5BundleUrl, strategy);
    }

    /**
     * 以 AUTO_PRESENT 策略获取H5
     */
    public static void requireEnableUrl(String h5BundleUrl, LambdaCallback<H5Response> callback) {
        // A shorthand with the argument order reversed: the URL comes first, the callback second,
        // and the strategy is fixed to AUTO_PRESENT.
        requireH5Url(callback, h5BundleUrl, LoadStrategy.AUTO_PRESENT);
    }

    /**
     * 获取本地离线包bundle对象信息
     */
    public static H5BundleInfo requireLocalH5BundleInfo(String h5BundleUrl) {
        return H5BundleManager.getBundleInfo(h5BundleUrl);
    }

    /**
     * 获取本地离线资源的响应
     */
    public static WebResourceResponse requireLocalH5Response(String url) {
        return H5BundleManager.interceptRequest(url);
    }

    public static void resetAllAssetBundle(LambdaCallback<Boolean> callback) {
        // The Boolean result of re-unzipping the assets reaches the caller on the main thread
        // through the wrapper.
        H5BundleManager.unzipAssets(new LambdaMainCallbackWrapper<>(callback));
    }

    public static JarvisWebviewBundleIdx getJarvisIdx() {
        return BundleIndex.getIndex();
    }

    /**
     * 请求 Bundle 历史列表
     */
    public static void requireBundleHistory(String landUrl, String bizName, LambdaCallback<List<H5BundleHistory>> callback) {
        if (TextUtils.isEmpty(landUrl)) {
            throw new IllegalArgumentException("name 不能为空");
        }
        if (TextUtils.isEmpty(bizName)) {
            throw new IllegalArgumentException("env 不能为空");
        }
        // Both strings must be non-empty before the fetch starts, and the list is then delivered
        // on the main thread.
        H5BundleManager.fetchBundleHistory(landUrl, bizName, new LambdaMainCallbackWrapper<>(callback));
    }

    public static void changeBundleVersion(H5BundleHistory history, LambdaCallback<HistoryBundleResponse> callback) {
        if (history == null) {
            throw new IllegalArgumentException("history 不能为空");
        }
        // The chosen history entry is passed on unchanged, and the response arrives on the main
        // thread.
        H5BundleManager.loadHistoryBundle(history, new LambdaMainCallbackWrapper<>(callback));
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Jarvis Webview Bundle Manager: 未完成初始化,不能使用离线bundle");
        }
    }

    /**
     * A plain data holder returned by requireLocalH5BundleInfo, with public fields and no
     * behaviour of its own.
     */
    public static class H5BundleInfo {
        public String branch;
        public String name;
        public String version;
        public String pathname;
        public String onlineUrl;
        public String env;
        public boolean enable;
    }

    /**
     * This value is passed unchanged through requireH5Url to H5BundleManager.loadBundle.
     */
    public enum LoadStrategy {
        OFFLINE_PRESENT,
        ONLINE_PRESENT,
        AUTO_PRESENT
    }
}
