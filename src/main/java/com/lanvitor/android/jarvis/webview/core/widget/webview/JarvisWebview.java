/*
 * Wraps the platform WebView with fixed settings applied at construction and two client objects
 * whose callbacks fan page events out to registered listeners. The constructors run init, which
 * applies the settings and installs the chrome client. The view client is only exposed through
 * getJockeyWebViewClient, so page start, finish, error, link routing and request interception run
 * only after a caller passes it to setWebViewClient. Both clients read the listener fields and the
 * shared pageCallbacks list at event time, so setters may be called before or after loading
 * starts. Non-HTTP links become intents started from the stored context, while HTTP links stay in
 * the view.
 */
package com.lanvitor.android.jarvis.webview.core.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvitor.android.jarvis.webview.bundle.manager.BundleManager;
import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;
import com.lanvitor.android.jarvis.webview.core.widget.webview.callback.JarvisWebviewPageCallback;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.ChooseFileListener;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.OnJarvisWebviewScrollListener;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.OnJarvisWebviewShouldOverrideUrlLoadingListener;
import com.lanvitor.android.jarvis.webview.core.widget.webview.listener.OnLoadUrlListener;
import com.lanvitor.android.jarvis.webview.util.LogUtil;
import com.lanvitor.android.jarvis.webview.util.StringUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 注意：该webview 已配置WebChromeClient，WebViewClient 通过 getJockeyWebViewClient 获取
 */
public class JarvisWebview extends WebView {

    private static final String TAG = "JarvisWebview";

    /**
     * Kept from construction and used to start activities for links that are handed out of the
     * view.
     */
    private Context context;
    private OnLoadUrlListener loadUrlListener;
    private RequestIntercept requestIntercept;
    private ChooseFileListener chooseFileListener;
    /**
     * Notified in insertion order for start, finish, error, title and progress events; the same
     * callback may be added twice and is then notified twice.
     */
    private List<JarvisWebviewPageCallback> pageCallbacks = new ArrayList<>();
    /**
     * Defaults to allowing pull-down and is combined with the scroll position in canPullDown.
     */
    private boolean pullDownEnabled = true;

    private OnJarvisWebviewScrollListener scrollListener;

    public JarvisWebview(Context context) {
        super(context);
        init(context);
    }

    public JarvisWebview(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with defStyleAttr 0, so init runs exactly once
        // per instance.
        this(context, attrs, 0);
    }

    public JarvisWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        this.context = context;
        configureWebView();
    }

    /**
     * 设置loadUrl监听
     */
    public void setOnLoadUrlListener(OnLoadUrlListener listener) {
        this.loadUrlListener = listener;
    }

    /**
     * 设置拦截
     */
    public void setRequestIntercept(RequestIntercept intercept) {
        requestIntercept = intercept;
    }

    /**
     * 选择文件
     */
    public void setChooseFileListener(ChooseFileListener listener) {
        chooseFileListener = listener;
    }

    /**
     * 添加webview回调
     */
    public void addPageCallback(JarvisWebviewPageCallback callback) {
        // Null is ignored so the dispatch loops never meet a null entry.
        if (callback != null) {
            pageCallbacks.add(callback);
        }
    }

    /**
     * 移除webview回调
     */
    public void removePageCallback(JarvisWebviewPageCallback callback) {
        if (callback != null) {
            // List.remove drops only the first matching entry, so a callback added twice must be
            // removed twice.
            pageCallbacks.remove(callback);
        }
    }

    public void removeAllPageCallBack() {
        pageCallbacks.clear();
    }

    /**
     * 设置自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        // The setting exists only from API 17, so older devices ignore this call; autoPlay true
        // sets requiresUserGesture to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(!autoPlay);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = getSettings();
        //是否允许与js 进行交互
        webSettings.setJavaScriptEnabled(true);
        //是否允许通过js 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否支持访问文件
        webSettings.setAllowFileAccess(true);
        //是否开启database
        webSettings.setDatabaseEnabled(true);
        //设置是否使用dom缓存机制
        webSettings.setDomStorageEnabled(true);
        //设置是否支持手势进行缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //设置是否支持页面加载完毕后，页面缩放展示方式
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否将页面加载于概览模式
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //是否允许自动调整文字大小
        if (!JarvisWebviewConfig.getDefault().isEnableTextAutoAdjust()){
            webSettings.setTextZoom(100);
        }
        webSettings.setAllowContentAccess(true);

        // Only the chrome client is installed here; the view client is left for the caller to
        // install.
        setWebChromeClient(webChromeClient);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        requestFocus();
    }

    /**
     * Builds a javascript: URL that appends a script element with the given src to document.body,
     * so it needs a loaded body, which is why onPageFinished calls it.
     */
    private void injectScript(String script) {
        StringBuilder str = new StringBuilder();
        str.append("var scinject = document.createElement(\"script\");").append("scinject.src=\"").append(script).append("\";");
        str.append("document.body.appendChild(scinject);");
        loadUrl("javascript:" + str.toString());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarded after the superclass has handled the change, as new x, new y, old x, old y.
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void destroy() {
        // Callbacks are cleared after the superclass teardown so later page events reach no
        // listener.
        super.destroy();
        pageCallbacks.clear();
    }

    private boolean hasPageCallbacks() {
        return pageCallbacks != null && pageCallbacks.size() > 0;
    }

    /**
     * Consulted after the jockey scheme check and before any scheme-based routing, so it can claim
     * any other URL first.
     */
    private OnJarvisWebviewShouldOverrideUrlLoadingListener shouldOverrideUrlLoadingListener;
    private WebViewClient jockeyWebViewClient = new WebViewClient() {

        // Every certificate error is handled the same way; no error type or host is exempted.
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时取消加载
            sslErrorHandler.cancel();
        }

        //处理链接跳转方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checked first so neither the custom listener nor the intent routing ever sees these
            // URLs.
            if (StringUtil.isJockeySchemeUri(url)) {
                //let jockeyImpl handle it.
                return false;
            }
            if (shouldOverrideUrlLoadingListener != null && shouldOverrideUrlLoadingListener.intercept(view, url)) {
                return true;
            }
            // Any non-HTTP URL goes to another app: intent URIs are parsed with their extras,
            // app-scheme URIs use the app-scheme parser only from API 22, and everything else,
            // including app-scheme URIs on older devices, becomes a plain VIEW intent; returning
            // true stops the view from loading it.
            if (!StringUtil.isHttp(url)) {
                LogUtil.instance().d("startActivity:" + url);
                Intent intent = null;
                try {
                    if (StringUtil.isIntentSchemeUri(url)) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } else if (StringUtil.isAppSchemeUri(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    // Adding the browsable category and clearing the component and selector limit
                    // the intent to activities that accept browsable links, not a component named
                    // inside the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.instance().e("startActivity failed:" + url);
                    // A parse error or a missing target activity lands here, and returning false
                    // lets the view try to load the URL itself.
                    return false;
                }
                return true;
            } else {
                if (url.contains("platformapi") && url.contains("startapp")) {
                    try {
                        String[] arr = url.split("scheme=");
                        if (arr.length > 1) {
                            String decode = URLDecoder.decode(arr[1], "UTF-8");
                            if (decode.startsWith("alipays")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decode));
                                context.startActivity(intent);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.instance().e("JarvisWebview->shouldOverrideUrlLoading->url.contains(PLATE_FROM_API)", e.getMessage());
                    }
                    return false;
                }
                LogUtil.instance().d("Url: " + url);
                // A URL ending in .apk is also offered to another app through a VIEW intent, and
                // because false is still returned, the view loads it as well.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Callbacks hear about the finish before the script is injected, and injection runs on
            // every finished page, even when no callbacks are registered.
            if (hasPageCallbacks()) {
                for (JarvisWebviewPageCallback callback : pageCallbacks) {
                    callback.onPageFinished(url);
                }
            }
            // 注入js脚本
            injectScript("https://cdn.example/cuckoo/dist/inject.js");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The load-URL listener is told before the page callbacks.
            if (loadUrlListener != null) {
                loadUrlListener.onChange(url);
            }
            if (hasPageCallbacks()) {
                for (JarvisWebviewPageCallback callback : pageCallbacks) {
                    callback.onPageStarted(url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtil.instance().d("errorCode: " + errorCode + "   description: " + description + "   failingUrl: " + failingUrl);
            // Loading is stopped before the callbacks hear about the error.
            stopLoading();
            if (hasPageCallbacks()) {
                for (JarvisWebviewPageCallback callback : pageCallbacks) {
                    callback.onPageError(errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Three sources are tried in order and the first non-null response wins: the custom
            // intercept, then a locally bundled response from BundleManager, then the superclass,
            // whose null lets the normal network load go ahead.
            WebResourceResponse webResourceResponse = null;
            if (requestIntercept != null) {
                webResourceResponse = requestIntercept.intercept(view, url);
            }
            if (webResourceResponse == null) {
                webResourceResponse = BundleManager.requireLocalH5Response(url);
            }
            if (webResourceResponse == null) {
                webResourceResponse = super.shouldInterceptRequest(view, url);
            }
            return webResourceResponse;
        }
    };

    public WebViewClient getJockeyWebViewClient() {
        return jockeyWebViewClient;
    }

    /**
     * Installed in configureWebView; it forwards title and progress to page callbacks, logs
     * console output and delegates file choosing.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title==null) {
                title="";
            } else if (("http://" + title).equals(view.getUrl())||title.equals(view.getUrl())){
                title = "";
            }
            if (hasPageCallbacks()) {
                for (JarvisWebviewPageCallback callback : pageCallbacks) {
                    callback.onPageTitle(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (hasPageCallbacks()) {
                for (JarvisWebviewPageCallback callback : pageCallbacks) {
                    callback.onPageProgress(newProgress);
                }
            }
        }

        // Returning true marks the message as handled after non-empty text is logged under TAG.
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            if (!TextUtils.isEmpty(msg)) {
                Log.d(TAG, "ConsoleMessage: " + msg);
            }
            return true;
        }

        // With no listener set, the request is dropped and uploadFile is never called.
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (chooseFileListener != null) {
                chooseFileListener.openFileChooser(uploadFile, acceptType, capture);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a listener the superclass result is returned, and that result declines the
            // request.
            if (chooseFileListener != null) {
                return chooseFileListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
    };

    /**
     * 设置是否可下拉刷新
     */
    public void setCanPullDown(boolean pullDownEnabled) {
        this.pullDownEnabled = pullDownEnabled;
    }

    /**
     * 判断是否可下拉刷新
     */
    public boolean canPullDown() {
        // True only when pull-down is enabled and the page is at the very top; any getScrollY
        // above 0 gives false.
        return pullDownEnabled && getScrollY() == 0;
    }

    public void setOnJarvisWebviewScrollListener(OnJarvisWebviewScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnShouldOverrideUrlLoadingListener(OnJarvisWebviewShouldOverrideUrlLoadingListener listener) {
        shouldOverrideUrlLoadingListener = listener;
    }

    /**
     * Gets the first chance to answer each request; a null return falls through to the bundle
     * lookup and then the default.
     */
    public interface RequestIntercept {
        WebResourceResponse intercept(WebView view, String url);
    }
}
