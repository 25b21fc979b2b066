/*
 * Hosts a web page inside a support-library fragment, wiring a JarvisWebview to a JS bridge, a
 * title bar, pull-to-refresh and optional offline bundles. newInstance packs the page settings
 * into arguments, and onCreateView reads them, builds the view and registers page callbacks. It
 * then loads either the plain URL or, for a bundle name on API 21+, a bundle URL resolved by
 * BundleManager, keeping an online fallback in the static loadStrategy. Page callbacks drive the
 * title bar, status notifier, analytics and refresh state, and a page error can retry with that
 * fallback. Back presses, the right menu and appear/disappear events go through BridgeProcessor so
 * the page can answer first, and onDestroyView tears down the web view and closes the bridge
 * registered under webViewId.
 */
package com.lanvitor.android.jarvis.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jockey.Jockey;
import com.lanvitor.android.jarvis.webview.R;
import com.lanvitor.android.jarvis.webview.bridge.callback.JsToNativeCallBack;
import com.lanvitor.android.jarvis.webview.bridge.callback.NativeToJsCallback;
import com.lanvitor.android.jarvis.webview.bridge.model.H5MoreItem;
import com.lanvitor.android.jarvis.webview.bridge.model.H5MoreMenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;
import com.lanvitor.android.jarvis.webview.bridge.model.navigation.TitleBarCenter;
import com.lanvitor.android.jarvis.webview.bridge.util.CookieUtil;
import com.lanvitor.android.jarvis.webview.bridge.util.IntellijCallUtil;
import com.lanvitor.android.jarvis.webview.bridge.widget.UIDelegate;
import com.lanvitor.android.jarvis.webview.bundle.manager.BundleManager;
import com.lanvitor.android.jarvis.webview.bundle.manager.LambdaCallback;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.H5Response;
import com.lanvitor.android.jarvis.webview.connectors.BridgeProcessor;
import com.lanvitor.android.jarvis.webview.connectors.BuriedPointHelper;
import com.lanvitor.android.jarvis.webview.connectors.EventDisPatcher;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewStatesListener;
import com.lanvitor.android.jarvis.webview.connectors.NavigationInstruction;
import com.lanvitor.android.jarvis.webview.core.event.PageStatusNotifier;
import com.lanvitor.android.jarvis.webview.core.widget.loading.LoadingDialogHelper;
import com.lanvitor.android.jarvis.webview.core.widget.webview.FileDefaultChooseManager;
import com.lanvitor.android.jarvis.webview.core.widget.webview.JarvisWebview;
import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewDefaultPageCallBack;
import com.lanvitor.android.jarvis.webview.navigation.AppBar;
import com.lanvitor.android.jarvis.webview.util.GsonUtil;
import com.lanvitor.android.jarvis.webview.util.JarvisCommonUtil;
import com.lanvitor.android.jarvis.webview.util.JarvisUserAgentUtil;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.jarvis.webview.util.MapUtil;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.smartrefresh.layout.SmartRefreshLayout;
import com.lanvitor.android.sdk.smartrefresh.layout.api.RefreshLayout;
import com.lanvitor.android.sdk.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.TitleBarNavigator;

public class JarvisWebviewFragment extends Fragment {

    /**
     * Intent extra read in onActivityResult to get the string handed to the pending
     * JsToNativeCallBack.
     */
    public static final String EXTRA_H5_DATA = "Tower_h5_data";

    /**
     * Argument keys written by newInstance and read back by initArguments, initWebView,
     * initRefresh, reportPageOpen and getLoadUrl, so a key changed here must match on both sides.
     */
    public static final String ARGUMENT_URL = "argument_url";
    public static final String ARGUMENT_EXTRA_URL = "argument_extra_url";
    public static final String ARGUMENT_NAV = "argument_nav";
    public static final String ARGUMENT_BUNDLE_NAME = "argument_bundle_name";
    public static final String ARGUMENT_REFRESH_ENABLE = "argument_refresh_enable";
    public static final String ARGUMENT_REFRESH_PROTOCOL = "argument_refresh_protocol";
    public static final String ARGUMENT_AUTO_PLAY = "argument_auto_play";
    public static final String ARGUMENT_ROUTE_REQUEST_CODE = "argument_route_request_code";

    /**
     * Handed out by getRouterCallBackList as the live list, so callers change it in place; nothing
     * in this class reads it.
     */
    private final List<Integer> routerCallbackList = new ArrayList<>();
    protected SmartRefreshLayout mRefreshLayout;
    protected AppBar mTitleBar;
    private JarvisWebview webView;
    private Jockey jockey;
    /**
     * True only after setHasJockey(true) since the last page start, because every page start
     * resets it; backPressed asks the page only while it is true.
     */
    private boolean hasJockey = false;
    /**
     * One-shot callback: onActivityResult calls it with the returned string and then clears it, so
     * a later result goes nowhere until it is set again.
     */
    private JsToNativeCallBack<String> activityResultCallback;
    /**
     * Router request code from the arguments, -1 when absent; passed to PageStatusNotifier and
     * used by routeInvokeCallback.
     */
    private int routeRequestCode;
    private String url;
    private String bundleName;
    private NavigationInstruction navigationInstruction;
    /**
     * Set by setResultJson; onDestroyView hands it to the config's trigger callback only when it
     * is non-null.
     */
    private String resultJson;
    /**
     * Key for this page's bridge registration: built in initArguments, registered by
     * enableBridgeIn and released by closeJarvis.
     */
    private String webViewId;
    private long pageStartTime;
    private long pageEndTime;
    private Activity activity;
    /**
     * Compared with the tagStr of a returned result; a result whose tagStr differs makes this page
     * finish as well.
     */
    private String resultTag = "NONE";
    /**
     * Last URL passed to load, or the argument URL set in initWebView; getLoadUrl falls back to
     * the extra URL while it is null.
     */
    private String loadUrl;
    /**
     * Main-looper handler, created lazily by getMainHandler for loads requested before the view
     * exists.
     */
    private Handler handler;

    private FileDefaultChooseManager fileChooseManager;
    private PageStatusNotifier pageStatusNotifier;
    private JarvisWebviewConfig config;
    private UIDelegate uiDelegate;
    /**
     * Empty means a pull reloads the web view; any other value is started as a route through
     * Router instead.
     */
    private String refreshProtocol = "";

    // loading 弹窗显示的开始时间
    private long loadingStartTime = -1;

    /**
     * Retry strategy used by the next page error in bundle mode. Being static, one value is shared
     * by every instance of this fragment; requestH5Url sets it to the fallback, while
     * onPageFinished and the no-fallback paths clear it.
     */
    private static BundleManager.LoadStrategy loadStrategy;

    public JarvisWebviewFragment() {
    }

    /**
     * Packs all page settings into the argument bundle so they are available again when the
     * fragment is recreated; nav is stored as a Serializable HashMap.
     */
    public static JarvisWebviewFragment newInstance(String url, String extraUrl,
                                                    HashMap nav,
                                                    String bundleName, boolean refreshEnable, String refreshProtocol,
                                                    boolean autoPlay, int requestCode) {
        JarvisWebviewFragment fragment = new JarvisWebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_URL, url);
        args.putString(ARGUMENT_EXTRA_URL, extraUrl);
        args.putSerializable(ARGUMENT_NAV, nav);
        args.putString(ARGUMENT_BUNDLE_NAME, bundleName);
        args.putBoolean(ARGUMENT_REFRESH_ENABLE, refreshEnable);
        args.putString(ARGUMENT_REFRESH_PROTOCOL, refreshProtocol);
        args.putBoolean(ARGUMENT_AUTO_PLAY, autoPlay);
        args.putInt(ARGUMENT_ROUTE_REQUEST_CODE, requestCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cached for loading, results and finishing; if it is null the user agent initialization
        // below is skipped.
        activity = getActivity();

        // A config already present is kept; otherwise the process-wide default is used.
        if (config == null) {
            config = JarvisWebviewConfig.getDefault();
        }

        if (activity != null) {
            // Must run before initPageCallbacks, which applies the agent string built by
            // JarvisUserAgentUtil to the web view settings.
            JarvisUserAgentUtil.init(
                    activity.getApplication(),
                    config.getAppName(),
                    JarvisCommonUtil.getVersionName(activity.getApplication()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counted up here and down in onDestroyView; the current count also seeds webViewId.
        JarvisWebviewManager.getInstance().increaseActiveCount();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jarvis_webview_fragment, container, false);

        // Order matters: bindViews supplies the title bar and refresh layout, initArguments builds
        // webViewId before initWebView registers the bridge, and initRefresh needs mRefreshLayout.
        bindViews(view);
        initArguments();
        initWebView();
        initPageCallbacks();
        initRefresh();

        // Listeners receive the fragment after the web view is configured but before any URL load
        // starts.
        notifyWebviewCreated();

        // 先清空回退策略，按离线包加载时会重新设置
        loadStrategy = null;
        // 有离线包名且 API >= 21 时按离线策略加载，否则直接加载 url
        if (!TextUtils.isEmpty(bundleName) &&
            JarvisWebviewConfig.getDefault().getContext() != null &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Trace: OFFLINE_PRESENT requests the bundle URL with ONLINE_PRESENT as fallback; if
            // the bundle reports FAILED the online URL is requested, and if that fails too the
            // plain url is loaded.
            loadWithStrategy(BundleManager.LoadStrategy.OFFLINE_PRESENT);
        } else {
            // Path for pages without a bundle, without a configured context or below API 21;
            // loadStrategy stays null so a page error never retries.
            load(url);
        }

        // 上报打开
        reportPageOpen();

        return view;
    }

    private void bindViews(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_jarvis);
        mTitleBar = (AppBar) view.findViewById(R.id.jarvis_title);
        webView = (JarvisWebview) view.findViewById(R.id.webview_jarvis);

        // Each pull either reloads the current page or, when refreshProtocol is set, starts that
        // route; the protocol is read at pull time, so later updateRefreshStatus calls take
        // effect.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (TextUtils.isEmpty(refreshProtocol)) {
                    reload();
                } else {
                    Router.start(getActivity(), refreshProtocol);
                }
            }
        });
    }

    private void initArguments() {
        // These locals shadow the fields, so this method only builds the id; the fields are filled
        // later in initWebView.
        String url = getArguments().getString(JarvisWebviewFragment.ARGUMENT_URL, "");
        String bundleName = getArguments().getString(JarvisWebviewFragment.ARGUMENT_BUNDLE_NAME, "");

        // Concatenates active count, current milliseconds, url and bundle name: count 2, url u and
        // bundle b give 2, then the time digits, then ub; the timestamp makes ids differ for pages
        // opened at different milliseconds.
        webViewId = String.valueOf(JarvisWebviewManager.getInstance().getActiveCount()) + System.currentTimeMillis() + url + bundleName;
    }

    private void initWebView() {
        // Registers the bridge under webViewId with this fragment; onDestroyView releases the same
        // id through closeJarvis.
        BridgeProcessor.getInstance().enableBridgeIn(webViewId, webView, webView.getJockeyWebViewClient(), this);

        // The url field is empty on first creation, so the argument URL is taken, then the extra
        // URL if that is empty; each choice also seeds loadUrl.
        if (TextUtils.isEmpty(url)) {
            url = getArguments().getString(ARGUMENT_URL);
            loadUrl = url;
        }
        if (TextUtils.isEmpty(url)) {
            url = getArguments().getString(ARGUMENT_EXTRA_URL);
            loadUrl = url;
        }

        boolean autoPlay = getArguments().getBoolean(ARGUMENT_AUTO_PLAY, false);
        Map nav = (Map) getArguments().getSerializable(ARGUMENT_NAV);
        // Read before PageStatusNotifier is built below, which receives it.
        routeRequestCode = getArguments().getInt(ARGUMENT_ROUTE_REQUEST_CODE, -1);

        bundleName = getArguments().getString(ARGUMENT_BUNDLE_NAME);

        fileChooseManager = new FileDefaultChooseManager(this);

        mTitleBar.putExtraRouterContext(JarvisWebviewFragment.this);
        navigationInstruction = new TitleBarNavigator(mTitleBar);
        // The global nav config is applied first and the per-page nav map from the arguments after
        // it, each recorded by its own analytics point.
        navigationInstruction.updateNavigationConfig(config.getNav());

        BuriedPointHelper.addNavBuriedPoint(activity, config.getNav(), "DEFINE_INIT");

        navigationInstruction.updateNavigationConfig(nav);

        BuriedPointHelper.addNavBuriedPoint(activity, nav, "DEFINE_OPEN_JARVIS");

        pageStatusNotifier = new PageStatusNotifier(routeRequestCode, webView);

        webView.setAutoPlay(autoPlay);
        webView.setChooseFileListener(fileChooseManager);

        // Keeps the title bar, status notifier and bundle fallback in step with the page's load
        // events.
        webView.addPageCallback(new JarvisWebviewDefaultPageCallBack() {
            /**
             * H5 web title
             * @param title web title string
             */
            @Override
            public void onPageTitle(String title) {
                super.onPageTitle(title);
                navigationInstruction.changeTitle(new TitleBarCenter(title));
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);

                LogUtil.instance().d("JarvisWebviewFragment", "onPageStarted");

                pageStatusNotifier.onPageStarted(url);
                navigationInstruction.pageStart();
            }

            /**
             * Web page progress callback
             * @param progress
             */
            @Override
            public void onPageProgress(int progress) {
                super.onPageProgress(progress);
                LogUtil.instance().d("JarvisWebviewFragment", String.valueOf(progress));
                navigationInstruction.pageProgress(progress);
            }

            /**
             * Web page callback when page finished loading
             *
             * @param url web url
             */
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);

                LogUtil.instance().d("JarvisWebviewFragment", "onPageFinished");

                pageStatusNotifier.onPageFinished(url);
                navigationInstruction.pageFinish();

                // 页面加载完成后清空回退策略
                loadStrategy = null;
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                super.onPageError(errorCode, description, failingUrl);

                LogUtil.instance().d("JarvisWebviewFragment", "onPageError");

                pageStatusNotifier.onPageError(errorCode, description, failingUrl);
                // After notifying, a bundle page with a stored fallback retries with it; the
                // ONLINE_PRESENT request stores a null fallback, so an error on the online page
                // does not retry again.
                navigationInstruction.pageError();
        
                // 有离线包名且存在回退策略时，按回退策略重新加载
                if (!TextUtils.isEmpty(bundleName) &&
                    config.getContext() != null &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    loadStrategy != null) {
                    // 回退打开策略
                    loadWithStrategy(loadStrategy);
                }
            }
        });
    }

    private void initPageCallbacks() {
        // The shared dispatcher from JarvisWebviewManager receives this page's events alongside
        // the callbacks added here.
        webView.addPageCallback(JarvisWebviewManager.getInstance().getDispatcher());

        webView.addPageCallback(new JarvisWebviewDefaultPageCallBack() {
            @Override
            public void onPageStarted(String url) {
                // Each new page starts without a bridge until setHasJockey is called, and its
                // start time is taken for the load-duration metric.
                hasJockey = false;

                pageStartTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                endRefresh();

                pageEndTime = System.currentTimeMillis();

                // Reports load time as end minus start, e.g. start at 1000 ms and finish at 1850
                // ms report 850, with the user agent and a Success tag.
                BuriedPointHelper.addBundleBuriedPoint(activity, pageEndTime - pageStartTime, url,
                        webView.getSettings().getUserAgentString(), "Success");
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
                super.onPageError(errorCode, description, failingUrl);

                pageEndTime = System.currentTimeMillis();

                BuriedPointHelper.addBundleBuriedPoint(activity, pageEndTime - pageStartTime, failingUrl,
                        webView.getSettings().getUserAgentString(), "Failed");

                // Any page error stops the refresh spinner and shows a short refresh-failed toast,
                // whether or not the load came from a pull.
                endRefresh();
                Toast.makeText(getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
            }
        });

        // Replaces the default agent string with the one prepared in onAttach.
        webView.getSettings().setUserAgentString(JarvisUserAgentUtil.getLanvitorUA());

        EventDisPatcher.getInstance().initRegisterBridge();

        // UIDelegate is created last; showMoreLayout skips the menu while it is null.
        initUIDelegate();
    }

    private void initRefresh() {
        // Applies the refresh flag and protocol from the arguments, with the same source tag the
        // nav analytics use in initWebView.
        updateRefreshStatus(
                getArguments().getBoolean(ARGUMENT_REFRESH_ENABLE, false),
                getArguments().getString(ARGUMENT_REFRESH_PROTOCOL),
                "DEFINE_OPEN_JARVIS");
    }

    private void notifyWebviewCreated() {
        // The listener comes from the default config, not from the config field.
        JarvisWebviewStatesListener statesListener = JarvisWebviewConfig.getDefault().getWebviewStatesListener();

        if (statesListener != null) {
            // 通知WebView对外创建
            statesListener.onWebviewCreated(this, getWebView());
        }
    }

    /**
     * 根据传入的策略进行加载
     * 默认回退为 null
     */
    private void loadWithStrategy(BundleManager.LoadStrategy strategy) {
        // Only the two listed strategies start a request; any other value loads nothing.
        switch (strategy) {
            case OFFLINE_PRESENT:
                requestH5Url(BundleManager.LoadStrategy.OFFLINE_PRESENT, BundleManager.LoadStrategy.ONLINE_PRESENT);
                break;
            case ONLINE_PRESENT:
                requestH5Url(BundleManager.LoadStrategy.ONLINE_PRESENT, null);
                break;
        }
    }

    /**
     * Stores fallback as the shared retry strategy before asking BundleManager, then reacts to
     * each response: DOING shows the loading dialog, FAILED hides it and moves on to the fallback
     * or the plain url, SUCCESS hides it and loads the resolved URL.
     */
    private void requestH5Url(final BundleManager.LoadStrategy strategy, final BundleManager.LoadStrategy fallback) {
        if (strategy != null) {
            loadStrategy = fallback;

            BundleManager.requireH5Url(new LambdaCallback() {
                @Override
                public void onCallback(Object data) {
                    handleResponse((H5Response) data);
                }
                
                private void handleResponse(H5Response h5Response) {
                    if (h5Response.code == H5Response.Code.DOING) {
                        operateLoadingView(true);
                    } else if (h5Response.code == H5Response.Code.FAILED) {
                        operateLoadingView(false);
                        if (fallback != null) {
                            // 回退打开策略
                            loadWithStrategy(fallback);
                        } else {
                            // No fallback left: the retry strategy is cleared so a later page
                            // error does not loop, and the original url is loaded.
                            loadStrategy = null;
                            // 种种原因需 load normal url
                            load(url);
                        }
                    } else if (h5Response.code == H5Response.Code.SUCCESS) {
                        operateLoadingView(false);

                        // This local shadows the field; load stores the final value into the
                        // field.
                        String loadUrl = h5Response.data;
                        if (!TextUtils.isEmpty(loadUrl)) {
                            // refine protocol
                            if (!TextUtils.isEmpty(url) && strategy == BundleManager.LoadStrategy.OFFLINE_PRESENT) {
                                if (url.startsWith("https://")) {
                                    loadUrl = "https" + loadUrl.substring(loadUrl.indexOf("://"));
                                } else if (url.startsWith("http://")) {
                                    loadUrl = "http" + loadUrl.substring(loadUrl.indexOf("://"));
                                }
                            }
                            load(loadUrl);
                        } else {
                            loadStrategy = null;
                            // bundleUrl为空 仍需 load normal url
                            load(url);
                        }
                    }
                }
            }, bundleName, strategy);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lifecycle is forwarded to the notifier created in initWebView.
        pageStatusNotifier.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageStatusNotifier.onStop();
    }


    @Override
    public void onDestroy() {
        // A page recreated after a configuration change lives on, with the same router callback.
        if (activity == null || !activity.isChangingConfigurations()) {
            pageStatusNotifier.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Enables bridge-first handling in backPressed until the next page start resets it.
     */
    public void setHasJockey(boolean hasJockey) {
        this.hasJockey = hasJockey;
    }

    public Jockey getJockey() {
        return jockey;
    }

    public void setJockey(Jockey jockey) {
        this.jockey = jockey;
    }

    @Override
    public void onDestroyView() {
        // 结果反馈
        JarvisWebviewConfig.LazyTriggerCallback triggerCallback = config.getTriggerCallback();
        // The result reaches the trigger callback only if setResultJson was called and the
        // activity still has an intent; the fragment arguments go along with it.
        if (triggerCallback != null) {
            if (resultJson != null && activity.getIntent() != null) {
                triggerCallback.onCallback(getArguments(), resultJson);
            }
        }
        // 兜底, 保证webview destroy
        if (webView != null) {
            // Children, history and page callbacks are cleared before destroy, and the field is
            // nulled so later load and reload calls skip the web view.
            webView.removeAllViews();
            webView.clearHistory();
            webView.removeAllPageCallBack();
            webView.destroy();
            webView = null;
        }

        // Releases the bridge entry registered with webViewId in initWebView.
        BridgeProcessor.getInstance().closeJarvis(webViewId);

        // Pairs with increaseActiveCount in onCreate.
        JarvisWebviewManager.getInstance().decreaseActiveCount();

        super.onDestroyView();
    }

    /**
     * Tag this page accepts in a returned result; see onActivityResult.
     */
    void setResultTag(String tag) {
        this.resultTag = tag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理 JS 选取文件功能
        if (fileChooseManager.operateActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // Only a RESULT_OK for request code Short.MAX_VALUE (32767) carries page data; other codes
        // and cancelled results end here.
        if (requestCode == Short.MAX_VALUE && resultCode == Activity.RESULT_OK) {
            String value = data.getStringExtra(EXTRA_H5_DATA);
            if (activityResultCallback != null) {
                activityResultCallback.callBack(value);
                activityResultCallback = null;
            }
            // A tagStr different from resultTag is passed on: the activity returns RESULT_OK with
            // the same tagStr and finishes, so a chain of such pages closes until one whose tag
            // matches; a null tagStr stops here.
            String tagStr = data.getStringExtra("tagStr");
            if (tagStr != null && !tagStr.equals(resultTag)) {
                Intent intent = new Intent();
                intent.putExtra("tagStr", tagStr);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    /**
     * Router invoke callback
     *
     * @param data back data
     * @return router invoke result true/false
     */
    public boolean routeInvokeCallback(final Map<String, ?> data) {
        // True when Router returns a non-null result for routeRequestCode with the given data.
        return Router.invokeCallback(this.routeRequestCode, data, false) != null;
    }

    public void setOnActivityResultCompletedListener(JsToNativeCallBack<String> callBack) {
        this.activityResultCallback = callBack;
    }

    public void setResultJson(String json) {
        this.resultJson = json;
    }

    public void load(final String url) {
        // loadUrl is recorded even when the load itself is deferred.
        loadUrl = url;
        // Without a view or config the load is posted to the main looper; the posted task checks
        // only webView and drops the URL if it is still null then.
        if (webView == null || config == null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        loadUrlWithCookies(url);
                    }
                }
            });
            return;
        }
        loadUrlWithCookies(url);
    }

    private Handler getMainHandler() {
        // Created on first use and reused afterwards.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Cookies are written only when a cookie callback exists, loadUrl is set and url's host
     * matches some whitelist entry; each map entry is synced for that url as key=value, and the
     * page loads either way.
     */
    private void loadUrlWithCookies(String url) {
        final JarvisWebviewConfig.LazyCookieCallback cookieCallback = config.getCookieCallback();
        if (cookieCallback != null && loadUrl != null) {
            List<String> hostWhiteList = cookieCallback.getHostWhiteList();
            if (hostWhiteList != null) {
                boolean inHostList = false;
                for (String host : hostWhiteList) {
                    // The first matching entry ends the scan.
                    if (isHostInList(url, host)) {
                        inHostList = true;
                        break;
                    }
                }
                if (inHostList) {
                    Map<String, String> cookies = cookieCallback.getCookies();
                    if (cookies != null) {
                        Set<String> keySet = cookies.keySet();
                        for (String key : keySet) {
                            String keyValue = key + '=' + cookies.get(key);
                            CookieUtil.syncCookie(getActivity(), url, keyValue);
                        }
                    }
                }
            }
        }
        webView.loadUrl(url);
    }

    /**
     * Case-insensitive host match where an entry may carry a leading dot: .example.com matches
     * example.com and m.example.com but not badexample.com, because a suffix match needs the dot
     * boundary.
     */
    private static boolean isHostInList(String url, String host) {
        if (url == null || TextUtils.isEmpty(host)) {
            return false;
        }
        String urlHost = Uri.parse(url).getHost();
        // URLs without a host, such as relative strings, never match.
        if (urlHost == null) {
            return false;
        }
        urlHost = urlHost.toLowerCase(Locale.ROOT);
        String entry = host.trim().toLowerCase(Locale.ROOT);
        if (entry.startsWith(".")) {
            entry = entry.substring(1);
        }
        // An entry that is only a dot or whitespace matches nothing.
        if (entry.isEmpty()) {
            return false;
        }
        return urlHost.equals(entry) || urlHost.endsWith("." + entry);
    }

    /**
     * Click back button
     */
    public void backPressed() {
        // With a bridge the page decides: its GoBackEvent reply may carry goback, where 0 keeps
        // the user on the page and 1 or a missing key runs the native back.
        if (hasJockey) {
            BridgeProcessor.getInstance().sendBridge(webView, "GoBackEvent", new NativeToJsCallback() {
                @Override
                public void onCallBack(final String eventName, Object data) {
                    handleGoBack(eventName, (Map<String, Object>) data);
                }

                private void handleGoBack(String eventName, Map<String, Object> data) {
                    // 0 不执行后退动作
                    // 1 执行点击后退按钮动作
                    int goBack = MapUtil.optInt(data, "goback", 1);
                    if (1 == goBack) {
                        onClickBackNative();
                    }
                }
            });
        } else {
            onClickBackNative();
        }
    }

    /**
     * Steps back in web history when possible, otherwise finishes the hosting activity.
     */
    public void onClickBackNative() {
        // Native backPress logic
        if (webView != null && webView.canGoBack()) {
            // Go back in the WebView
            webView.goBack();
        } else {
            // Go back in the Activity
            activity.finish();
        }
    }

    /**
     * Update pull refresh status enable/disable
     *
     * @param enable boolean pull refresh status enable or disable
     */
    public void updateRefreshStatus(boolean enable, String refreshProtocol, String openSource) {

        // The analytics point records every change, including the initial one from initRefresh.
        BuriedPointHelper.addPullRefreshBuriedPoint(activity, enable, refreshProtocol, openSource);

        // Stored for the refresh listener in bindViews; null or empty means a pull reloads.
        this.refreshProtocol = refreshProtocol;
        mRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * 主动开启下拉刷新
     */
    public void startRefresh() {
        mRefreshLayout.autoRefresh();
    }

    public void endRefresh() {
        // Called from both page-finish and page-error callbacks, so the spinner stops whatever the
        // outcome.
        mRefreshLayout.finishRefresh();
    }

    public void setBackgroundColor(int color) {
        mRefreshLayout.setBackgroundColor(color);
    }

    public JarvisWebviewConfig getJarvisWebviewConfig() {
        return config;
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Nullable
    public String getLoadUrl() {
        // Falls back to the extra URL when no load has set a value; the result may still be null.
        if (loadUrl == null) {
            loadUrl = getArguments().getString(ARGUMENT_EXTRA_URL);
        }
        return loadUrl;
    }

    public void onClickSubRight() {
        // Sent without a reply handler.
        BridgeProcessor.getInstance().sendBridge(webView, "RightSubBarEvent");
    }

    public void onClickRightMore() {
        BridgeProcessor.getInstance().sendBridge(webView, "RightBarEvent", new NativeToJsCallback() {
            @Override
            public void onCallBack(String eventName, Object data) {
                handleRightMore(eventName, (Map<String, Object>) data);
            }

            private void handleRightMore(String eventName, Map<String, Object> data) {
                // The reply key native defaults to 1, so the native menu shows unless the page
                // answers 0.
                int showNativeMenu = MapUtil.optInt(data, "native", 1);
                if (1 == showNativeMenu) {
                    showMoreMenu();
                }
            }
        });
    }

    private void showMoreMenu() {
        BridgeProcessor.getInstance().sendBridge(webView, "moreInfoBridge", new NativeToJsCallback<H5MoreItem>() {
            @Override
            public void onCallBack(String eventName, Object data) {
                handleMoreInfo(eventName, (H5MoreItem) data);
            }

            private void handleMoreInfo(String eventName, H5MoreItem data) {
                try {
                    // Page items come first in reply order; when config exists a refresh entry
                    // with id Short.MAX_VALUE and the config's icon is appended last. Any
                    // exception, including one from a null reply, is printed and no menu is shown.
                    List<MenuItem> menuItems = new ArrayList<>();
                    List<H5MoreMenuItem> h5MoreMenuItems = data.getItems();
                    if (h5MoreMenuItems != null) {
                        for (H5MoreMenuItem item : h5MoreMenuItems) {
                            int id = item.getId();
                            String text = item.getText();
                            String image = item.getImage();
                            MenuItem menuItem = new MenuItem(id, text, image);
                            menuItems.add(menuItem);
                        }
                    }
                    if (config != null) {
                        MenuItem menuItem = new MenuItem(Short.MAX_VALUE, "刷新", null, config.getRefreshIcon());
                        menuItems.add(menuItem);
                    }
                    showMoreLayout(menuItems);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Show more layout
     */
    private void showMoreLayout(List<MenuItem> sets) {
        // Uses the UIDelegate made in initPageCallbacks; menu images load through EventDisPatcher
        // with this fragment as context.
        UIDelegate uiDelegate = getUIDelegate();
        if (uiDelegate != null) {
            uiDelegate.onShowMoreLayout(sets, new UIDelegate.LoadImageListener() {
                @Override
                public void loadImage(ImageView view, String image) {
                    EventDisPatcher.getInstance().loadImage(JarvisWebviewFragment.this, view, image);
                }
            });
        }
    }

    @Override
    public void onPause() {
        // DisappearAction is sent before the superclass pause; onResume sends AppearAction before
        // the superclass resume.
        onPageDisappear();
        super.onPause();
    }

    public void onPageAppear() {
        BridgeProcessor.getInstance().sendBridge(webView, "AppearAction");
    }

    public void onPageDisappear() {
        BridgeProcessor.getInstance().sendBridge(webView, "DisappearAction");
    }

    @Override
    public void onResume() {
        onPageAppear();
        super.onResume();
    }

    public List<Integer> getRouterCallBackList() {
        return routerCallbackList;
    }

    private void initUIDelegate() {
        uiDelegate = new UIDelegate(this);
    }

    public UIDelegate getUIDelegate() {
        return this.uiDelegate;
    }

    public NavigationInstruction getNavigationInstruction() {
        return navigationInstruction;
    }

    /**
     * 上报打开Fragment
     */
    private void reportPageOpen() {
        if (activity == null) {
            return;
        }
        // Reports the activity's local class name, the argument URL and, under the key ua, the app
        // name when non-empty; the map is sent as JSON in vals.
        String name = activity.getLocalClassName();
        String url = getArguments().getString(JarvisWebviewFragment.ARGUMENT_URL);
        String userAgent = JarvisCommonUtil.getAppName(activity.getApplicationContext());
        String typeId = "JARVIS_WEBVIEW";

        Map<String, String> map = new HashMap<>(4);
        map.put("name", name);
        map.put("url", url);
        if (!TextUtils.isEmpty(userAgent)) {
            map.put("ua", userAgent);
        }
        String vals = GsonUtil.getGson().toJson(map);
        try {
            // A failing call is only logged, so view creation goes on.
            IntellijCall intellijCall = IntellijCall.create(
                    "DataEmbedding", "open")
                    .put("typeId", typeId)
                    .put("vals", vals);
            IntellijCallUtil.safeIntellijCall(intellijCall, activity);
        } catch (Exception e) {
            LogUtil.instance().e("BuriedPoint", e.getMessage());
        }
    }

    protected void operateLoadingView(boolean show) {
        if (show) {
            // The start time is kept so the dialog stays up at least one second.
            loadingStartTime = System.currentTimeMillis();
            LoadingDialogHelper.showLoadingDialog(getContext());
        } else {
            long time = System.currentTimeMillis() - loadingStartTime;
            // Pads the visible time to 1000 ms: shown 300 ms ago gives a 700 ms delay, 1500 ms ago
            // gives 0; if the dialog was never shown, loadingStartTime is -1, elapsed time is
            // large and it closes at once.
            long delay = time > 1000 ? 0 : 1000 - time;

            // new Handler() binds to the calling thread's looper, so this call needs a thread that
            // has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogHelper.closeLoadingDialog();
                }
            }, delay);
        }
    }

    /**
     * Changes only the enabled flag, unlike updateRefreshStatus, which also records analytics and
     * stores the protocol.
     */
    public void setRefreshEnable(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    /**
     * 设置横竖屏切换
     *
     * @param isPortrait 是否竖屏 true为竖屏
     */
    public void setRequestedOrientation(boolean isPortrait) {
        // true locks portrait, false locks landscape.
        if (isPortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public JarvisWebview getWebView() {
        return webView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to fileChooseManager after the superclass.
        fileChooseManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
