/*
 * Holds the app-wide settings for the web view layer: refresh texts and icons, loading animation,
 * debug and bundle update flags, scheme, nav map, app name and the lazy callbacks for token,
 * cookies and triggers. A caller gets a Builder from builder(application), sets values on it and
 * calls installDefault(), which builds the config, stores it as the static default and initialises
 * the app status. The constructor copies the Builder's values and starts BundleManager, with its
 * environment picked from the debug flag and its load type from the immediate-update flag.
 * getDefault() throws until installDefault() has run. The config also passes bridge registration
 * on to BridgeProcessor and network records on to its own NetworkNotifier.
 */
package com.lanvitor.android.jarvis.webview.connectors;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.jockey.util.JockeyUtil;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.Bridge;
import com.lanvitor.android.jarvis.webview.bridge.model.ResultWebNetworkItem;
import com.lanvitor.android.jarvis.webview.bundle.manager.BundleManager;
import com.lanvitor.android.jarvis.webview.bundle.manager.H5BundleEnv;
import com.lanvitor.android.jarvis.webview.core.event.JarvisWebViewAppStatus;
import com.lanvitor.android.jarvis.webview.util.JarvisCommonUtil;
import com.lanvitor.android.jarvis.webview.util.LogUtil;

import java.util.List;
import java.util.Map;

public class JarvisWebviewConfig {

    private final Context context;
    /**
     * Set only in installDefault, under the class lock; getDefault reads it without that lock.
     */
    private static JarvisWebviewConfig defaultInstance;
    private final int refreshIcon;
    private final String pullRefreshText;
    private final String refreshingText;
    private final String loosenRefreshText;
    private final View animationView;
    private final AnimationCallback animationCallback;
    private final boolean bundleImmediateUpdate;
    private final int refreshLoadingIcon;
    private final int refreshIconAnimationSetId;
    private final int refreshAnimationListId;
    private final boolean enableDebug;
    private final String scheme;
    private final boolean enableTextAutoAdjust;
    private final Map nav;
    private final LazyCookieCallback cookieCallback;
    private final LazyTokenCallback tokenCallback;
    private final LazyTriggerCallback triggerCallback;
    private final String appName;

    /**
     * Each config makes its own notifier, so listeners added to one config are not on a config
     * built by a later installDefault.
     */
    private NetworkNotifier networkNotifier;

    /**
     * Not final, unlike the other settings, so the listener can still be swapped after the build
     * through the setter.
     */
    private JarvisWebviewStatesListener webviewStatesListener;

    /**
     * Throws IllegalStateException until Builder.installDefault has run at least once.
     */
    public static JarvisWebviewConfig getDefault() {
        if (defaultInstance == null) {
            throw new IllegalStateException("JarvisWebviewConfig 未进行初始化操作");
        }
        return defaultInstance;
    }

    public static Builder builder(Application application) {
        return new Builder(application);
    }

    private JarvisWebviewConfig(Builder builder) {
        // Stores the application context rather than the caller's; a null Builder context stays
        // null.
        this.context = builder.context == null ? null : builder.context.getApplicationContext();
        // A null app name becomes the empty string, so getAppName and the BundleManager init never
        // receive null.
        this.appName = builder.appName == null ? "" : builder.appName;
        this.triggerCallback = builder.triggerCallback;
        this.tokenCallback = builder.tokenCallback;
        this.cookieCallback = builder.cookieCallback;
        this.refreshIcon = builder.refreshIcon;
        this.animationView = builder.animationView;
        this.pullRefreshText = builder.pullRefreshText;
        this.refreshingText = builder.refreshingText;
        this.loosenRefreshText = builder.loosenRefreshText;
        this.animationCallback = builder.animationCallback;
        this.refreshLoadingIcon = builder.refreshLoadingIcon;
        this.refreshIconAnimationSetId = builder.refreshIconAnimationSetId;
        this.refreshAnimationListId = builder.refreshAnimationListId;
        this.bundleImmediateUpdate = builder.bundleImmediateUpdate;
        this.enableDebug = builder.enableDebug;
        this.scheme = builder.scheme;
        this.enableTextAutoAdjust = builder.enableTextAutoAdjust;
        // Must run after context, appName, bundleImmediateUpdate and enableDebug are assigned,
        // because initBundleManager reads those fields; called any earlier, it would see null and
        // false.
        initBundleManager();
        this.nav = builder.nav;
        this.networkNotifier = new NetworkNotifier();

        this.webviewStatesListener = builder.webviewStatesListener;
    }


    public String getAppName() {
        return appName;
    }

    /**
     * The two branches differ only in load type. Example: debug(true) with
     * bundleImmediateUpdate(false) gives H5BundleEnv.DEV with LOAD_TYPE_LAG, and debug(false) with
     * bundleImmediateUpdate(true) gives RROD with LOAD_TYPE_IMMEDIATELY.
     */
    private void initBundleManager() {
        if (bundleImmediateUpdate) {
            BundleManager.init(context, enableDebug ? H5BundleEnv.DEV : H5BundleEnv.RROD, BundleManager.LOAD_TYPE_IMMEDIATELY,
                    getAppName(), JarvisCommonUtil.getVersionName(context));
        } else {
            BundleManager.init(context, enableDebug ? H5BundleEnv.DEV : H5BundleEnv.RROD, BundleManager.LOAD_TYPE_LAG,
                    getAppName(), JarvisCommonUtil.getVersionName(context));
        }
    }

    public LazyTriggerCallback getTriggerCallback() {
        return triggerCallback;
    }

    public LazyTokenCallback getTokenCallback() {
        return tokenCallback;
    }

    public LazyCookieCallback getCookieCallback() {
        return cookieCallback;
    }

    public int getRefreshIcon() {
        return refreshIcon;
    }

    public Context getContext() {
        return context;
    }

    public String getPullRefreshText() {
        return pullRefreshText;
    }

    public String getRefreshingText() {
        return refreshingText;
    }

    public String getLoosenRefreshText() {
        return loosenRefreshText;
    }

    public View getAnimationView() {
        return animationView;
    }

    public AnimationCallback getAnimationCallback() {
        return animationCallback;
    }

    public int getRefreshAnimationListId() {
        return refreshAnimationListId;
    }

    public int getRefreshIconAnimationSetId() {
        return refreshIconAnimationSetId;
    }

    public int getRefreshLoadingIcon() {
        return refreshLoadingIcon;
    }

    public Map getNav() {
        return nav;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isEnableTextAutoAdjust() {
        return enableTextAutoAdjust;
    }

    public JarvisWebviewStatesListener getWebviewStatesListener() {
        return webviewStatesListener;
    }

    public void setWebviewStatesListener(JarvisWebviewStatesListener webviewStatesListener) {
        this.webviewStatesListener = webviewStatesListener;
    }

    /**
     * Set only together with animationView, through Builder.setAnimationView, which takes both.
     */
    public interface AnimationCallback {
        void startAnimation();

        void stopAnimation();
    }

    public interface LazyTriggerCallback {
        void onCallback(Bundle params, String callBack);
    }

    public interface LazyTokenCallback {
        String getUserToken();
    }

    public interface LazyCookieCallback {
        /**
         * @return 返回写入 webview 的 cookies
         */
        Map<String, String> getCookies();

        /**
         * 返回给定的 H5 白名单
         *
         * @return 白名单列表
         */
        List<String> getHostWhiteList();
    }

    /**
     * 注册 Bridge
     */
    public JarvisWebviewConfig subscribeBridge(Bridge bridge) {
        // The registry is the BridgeProcessor singleton, not this instance, so a registration
        // outlives a later installDefault; it returns this so calls can be chained.
        BridgeProcessor.getInstance().registerBridge(bridge);
        return this;
    }

    /**
     * 取消注册 Bridge
     */
    public JarvisWebviewConfig unSubscribeBridge(Bridge bridge) {
        BridgeProcessor.getInstance().unregisterBridge(bridge);
        return this;
    }

    /**
     * A null listener makes NetworkNotifier throw IllegalArgumentException.
     */
    public void addNetworkNotifyListener(NetworkNotifier.OnNetworkNotifyListener listener) {
        networkNotifier.addListener(listener);
    }

    public void removeNetworkNotifyListener(NetworkNotifier.OnNetworkNotifyListener listener) {
        networkNotifier.removeListener(listener);
    }

    /**
     * Passes the item to every registered listener; see NetworkNotifier.notifyNetwork for the
     * defaults it fills in.
     */
    public void notifyNetwork(ResultWebNetworkItem item) {
        networkNotifier.notifyNetwork(item);
    }


    /**
     * The refresh icon and the three pull-refresh texts have defaults. The animation resource ids
     * default to 0, the flags to false, and all other fields to null.
     */
    public static class Builder {
        private Context context;
        private int refreshIcon = R.drawable.jarvis_webview_ic_refresh;
        private String pullRefreshText = "下拉刷新";
        private String refreshingText = "正在刷新";
        private String loosenRefreshText = "松开刷新";
        private String appName;
        private View animationView;
        private AnimationCallback animationCallback;
        private int refreshIconAnimationSetId;
        private int refreshLoadingIcon;
        private int refreshAnimationListId;
        private boolean bundleImmediateUpdate;
        private boolean enableDebug;
        private boolean enableTextAutoAdjust = false;

        private String scheme;

        private LazyTokenCallback tokenCallback;
        private LazyCookieCallback cookieCallback;

        private Map nav;

        private LazyTriggerCallback triggerCallback;

        private JarvisWebviewStatesListener webviewStatesListener;

        /**
         * Package-private, so callers reach it through JarvisWebviewConfig.builder; buildConfig
         * calls initRegisterBridge again at build time.
         */
        Builder(Context context) {
            this.context = context;
            //初始化事件分发器
            EventDisPatcher.getInstance().initRegisterBridge();
        }

        public Builder setTriggerCallback(LazyTriggerCallback triggerCallback) {
            this.triggerCallback = triggerCallback;
            return this;
        }

        public Builder setEnableTextAutoAdjust(boolean enable) {
            this.enableTextAutoAdjust = enable;
            return this;
        }

        public Builder bundleImmediateUpdate(boolean immediateUpdate) {
            this.bundleImmediateUpdate = immediateUpdate;
            return this;
        }

        /**
         * Applies the flag to JockeyUtil and LogUtil at once, before the build, and buildConfig
         * writes JockeyUtil.DEBUG again from the same field.
         */
        public Builder debug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            JockeyUtil.DEBUG = this.enableDebug;
            LogUtil.instance().debugger(this.enableDebug);
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setUserToken(LazyTokenCallback tokenCallback) {
            this.tokenCallback = tokenCallback;
            return this;
        }

        public Builder setCookie(LazyCookieCallback cookieCallback) {
            this.cookieCallback = cookieCallback;
            return this;
        }

        public Builder setRefreshIcon(@DrawableRes int refreshIcon) {
            this.refreshIcon = refreshIcon;
            return this;
        }

        public Builder setPullRefreshText(@NonNull String string) {
            this.pullRefreshText = string;
            return this;
        }

        public Builder setRefreshingText(@NonNull String string) {
            this.refreshingText = string;
            return this;
        }

        public Builder setLoosenRefreshText(@NonNull String string) {
            this.loosenRefreshText = string;
            return this;
        }

        /**
         * Both arguments must be non-null or a RuntimeException is thrown, so this path never
         * stores a view without its callback.
         */
        public Builder setAnimationView(@NonNull View view, @NonNull AnimationCallback callback) {
            if (view == null || callback == null) {
                throw new RuntimeException("");
            }
            this.animationView = view;
            this.animationCallback = callback;
            return this;
        }

        /**
         * A zero id for either resource is rejected, and the two ids are stored together.
         */
        public Builder setAnimationIcon(@DrawableRes int iconId, @AnimRes int animationId) {
            if (iconId == 0 || animationId == 0) {
                throw new RuntimeException("Resource id is 0");
            }
            this.refreshLoadingIcon = iconId;
            this.refreshIconAnimationSetId = animationId;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        /**
         * A zero drawable list id is rejected with a RuntimeException.
         */
        public Builder setAnimationDrawable(@DrawableRes int drawableListId) {
            if (drawableListId == 0) {
                throw new RuntimeException("Resource id is 0");
            }
            this.refreshAnimationListId = drawableListId;
            return this;
        }

        public Builder setNav(Map nav) {
            this.nav = nav;
            return this;
        }

        public Builder setWebviewStatesListener(JarvisWebviewStatesListener webviewStatesListener) {
            this.webviewStatesListener = webviewStatesListener;
            return this;
        }

        /**
         * Private, so every config built here becomes the default through installDefault.
         */
        private JarvisWebviewConfig buildConfig() {
            JockeyUtil.DEBUG = enableDebug;
            EventDisPatcher.getInstance().initRegisterBridge();
            return new JarvisWebviewConfig(this);
        }

        /**
         * Building, storing and the app-status init run under the class lock, so two concurrent
         * calls do not interleave and the last one to finish stays the default.
         */
        public JarvisWebviewConfig installDefault() {
            synchronized (JarvisWebviewConfig.class) {
                defaultInstance = buildConfig();
                initAppStatus(context);
                return defaultInstance;
            }
        }

        /**
         * 初始化 App 状态
         */
        private void initAppStatus(Context context) {
            JarvisWebViewAppStatus.init(context);
        }

    }

}
