/*
 * Static registry that connects a poster web page to native screens through the app router. Each
 * onCreate pushes an ITowerEmulation, its WebView and its parent view onto three parallel lists,
 * optionally recolours the title bar, and subscribes six bridge names on that emulation. The most
 * recently pushed entries count as current. When the page calls a bridge, the request becomes a
 * router protocol launched from the current WebView's context, and the router's result goes back
 * through setResult. onDestroy pops the current entries and resets the shared network objects,
 * router callbacks and main-thread handler.
 */
package com.lanvitor.android.sdk.library.poster;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.network.api.PosterApi;
import com.lanvitor.android.sdk.library.poster.suportposter.tower.TowerBridge;
import com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces.ITowerEmulation;
import com.lanvitor.android.sdk.library.poster.suportposter.tower.interfaces.SubscribeCallback;
import com.lanvitor.android.sdk.library.poster.util.TintUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class PosterTowerPlugin {
    /**
     * With this value neither colouring branch in onCreate runs, so the title bar views may be
     * null.
     */
    public static final int THEME_DEFAULT = -1;//默认，不修改标题栏颜色
    public static final int THEME_WHITE = 0;//白色
    public static final int THEME_BLACK = 1;//黑色

    /**
     * Limits int parameters to the three theme constants for lint checks; with SOURCE retention it
     * has no effect at runtime.
     */
    @IntDef(value = {THEME_DEFAULT, THEME_BLACK, THEME_WHITE})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface TitleBarColorConfig {
    }

    /**
     * These three lists work as parallel stacks: each onCreate appends one element to each, so one
     * index belongs to one registered page, and the last index is the current page.
     */
    private static final ArrayList<ITowerEmulation> sITowerEmulationArray = new ArrayList<>(4);
    private static final ArrayList<WebView> sWebViewArray = new ArrayList<>(4);
    private static final ArrayList<View> sParentArray = new ArrayList<>(4);
    /**
     * Holds the codes given to addRouterResquestCode; onDestroy removes the router callback for
     * each one, then empties the list.
     */
    private static final ArrayList<Integer> mRouterResquestCodes = new ArrayList<>(8);//记录对应请求码
    /**
     * Both are built lazily by their getters and set back to null in onDestroy, so the first
     * getter call after that builds a fresh instance.
     */
    private static PosterApi sPosterApi = null;
    private static OkHttpClient sOkHttpClient = null;
    /**
     * Bound to the main looper, so runnables passed to post run on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * A null token removes every pending runnable and message on the shared handler, not only
     * those queued for the current page.
     */
    private static void removeCallbacksAndMessages() {
        sHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Registers without a title bar; its colors are left uncustomized.
     */
    public static void onCreate(@NonNull ITowerEmulation context,
                                @NonNull WebView webView,
                                @NonNull View parent) {
        onCreate(context, null, null, webView, parent, THEME_DEFAULT);
    }

    public static void onCreate(@NonNull ITowerEmulation context,
                                View titleBar,
                                View titleBarBackground,
                                @NonNull WebView webView,
                                @NonNull View parent,
                                @TitleBarColorConfig int titleBarColorConfig) {
        // The emulation's own onCreate runs before it is pushed. The push must come before
        // initSubscribe, because subscribe looks up the current emulation as the last one in the
        // list.
        context.onCreate();
        sITowerEmulationArray.add(context);
        sWebViewArray.add(webView);
        sParentArray.add(parent);

        // Black theme: the status bar and title bar background use B1, and the text and back icon
        // use White. White theme: status bar White, text B1, back icon Orange1, background G2.
        if (titleBarColorConfig == THEME_BLACK) {
            //黑色
            customTitleBarColor(titleBar, titleBarBackground,
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_B1),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_White),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_White),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_B1));
        } else if (titleBarColorConfig == THEME_WHITE) {
            //白色
            customTitleBarColor(titleBar, titleBarBackground,
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_White),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_B1),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_Orange1),
                    ContextCompat.getColor(parent.getContext(), R.color.stylelib_G2));
        }
        initSubscribe();
    }

    /**
     * Undoes the most recent onCreate: the current emulation gets its onDestroy and is removed,
     * then the current WebView and parent leave their lists. The network objects, every recorded
     * router callback and all pending handler work are cleared however many pages stay registered.
     */
    public static void onDestroy() {
        ITowerEmulation currentITowerEmulation = getCurrentITowerEmulation();
        if (currentITowerEmulation != null) {
            currentITowerEmulation.onDestroy();
            sITowerEmulationArray.remove(currentITowerEmulation);
        }
        sWebViewArray.remove(getCurrentWebView());
        sParentArray.remove(getCurrentParent());
        sPosterApi = null;
        sOkHttpClient = null;
        for (int i = 0; i < mRouterResquestCodes.size(); i++) {
            Router.removeCallback(mRouterResquestCodes.get(i));
        }
        mRouterResquestCodes.clear();
        removeCallbacksAndMessages();
    }

    /**
     * The title bar must be a ViewGroup whose first child acts as the status bar strip. That child
     * gets statusBarColor, and TintUtil applies the text and icon tints to the title bar's
     * children. With no first child the tinting is skipped, but titleBarBackground is still
     * coloured.
     */
    private static void customTitleBarColor(View titleBar, View titleBarBackground,
                                            @ColorInt int statusBarColor,
                                            @ColorInt int titleBarTextColor,
                                            @ColorInt int titleBarBackIconTintColor,
                                            @ColorInt int titleBarBackgroundColor) {
        if (titleBar == null || !(titleBar instanceof ViewGroup)) return;
        View child = ((ViewGroup) titleBar).getChildAt(0);
        if (child != null) {
            child.setBackgroundColor(statusBarColor);
            TintUtil.setChildrenTint(titleBar, titleBarTextColor, titleBarBackIconTintColor);
        }

        if (titleBarBackground != null)
            titleBarBackground.setBackgroundColor(titleBarBackgroundColor);
    }

    /**
     * Returns the last registered emulation, or null when none is registered; getCurrentWebView
     * and getCurrentParent follow the same last-element rule.
     */
    public static ITowerEmulation getCurrentITowerEmulation() {
        if (sITowerEmulationArray.isEmpty()) {
            return null;
        }
        return sITowerEmulationArray.get(sITowerEmulationArray.size() - 1);
    }

    public static WebView getCurrentWebView() {
        if (sWebViewArray.isEmpty()) {
            return null;
        }
        return sWebViewArray.get(sWebViewArray.size() - 1);
    }

    public static View getCurrentParent() {
        if (sParentArray.isEmpty()) {
            return null;
        }
        return sParentArray.get(sParentArray.size() - 1);
    }

    /**
     * Created from RetrofitFactory.getSiteInstance() on first use and cached until onDestroy.
     */
    public static PosterApi getPosterApi() {
        if (sPosterApi == null) {
            sPosterApi = RetrofitFactory.getSiteInstance().create(PosterApi.class);
        }
        return sPosterApi;
    }

    public static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }

    /**
     * Codes are appended as given, so a code added twice gets Router.removeCallback called twice
     * in onDestroy.
     */
    public static void addRouterResquestCode(Integer code) {
        mRouterResquestCodes.add(code);
    }

    /**
     * Registers six bridges on the current emulation. Each handler reads getCurrentWebView when it
     * is called rather than capturing it, so after a later registration, router calls use the
     * newer WebView's context and results reach the newer emulation.
     */
    private static void initSubscribe() {
        if (sITowerEmulationArray.isEmpty()) {
            Log.e("CreativePosters", "请正确注册创意海报ITowerSubscribe");
            return;
        }
        // Without a WebView nothing is subscribed; only an error is logged.
        if (getCurrentWebView() != null) {
            subscribe("posterCarSelection", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    // With no WebView this bridge sends back no result at all, unlike the save and
                    // share bridges below.
                    if (getCurrentWebView() == null) return;
                    // constructProcotolByBridge builds a router protocol from the bridge name and
                    // the page's parameters; the router's result map is passed back unchanged
                    // under the same bridge name.
                    Router.parse(TowerBridge.constructProcotolByBridge("posterCarSelection", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("posterCarSelection", m);
                                }
                            });
                }
            });
            subscribe("posterSaveImage", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    // An empty result map is sent so the page still gets an answer when no WebView
                    // is registered.
                    if (getCurrentWebView() == null) {
                        setResult("posterSaveImage", new HashMap<String, Object>());
                        return;
                    }
                    Router.parse(TowerBridge.constructProcotolByBridge("posterSaveImage", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("posterSaveImage", m);
                                }
                            });
                }
            });
            subscribe("posterShareImage", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    if (getCurrentWebView() == null) {
                        setResult("posterShareImage", new HashMap<String, Object>());
                        return;
                    }
                    Router.parse(TowerBridge.constructProcotolByBridge("posterShareImage", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("posterShareImage", m);
                                }
                            });
                }
            });
            subscribe("newPosterShareImage", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    if (getCurrentWebView() == null) {
                        setResult("newPosterShareImage", new HashMap<String, Object>());
                        return;
                    }
                    Router.parse(TowerBridge.constructProcotolByBridge("newPosterShareImage", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("newPosterShareImage", m);
                                }
                            });
                }
            });
            // Like posterCarSelection, this bridge and carBrandSelection return nothing when no
            // WebView is registered.
            subscribe("campaignQRCodeSelection", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    if (getCurrentWebView() == null) return;
                    Router.parse(TowerBridge.constructProcotolByBridge("campaignQRCodeSelection", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("campaignQRCodeSelection", m);
                                }
                            });
                }
            });
            subscribe("carBrandSelection", new SubscribeCallback() {
                @Override
                public void call(Map<String, String> map) {
                    if (getCurrentWebView() == null) return;
                    Router.parse(TowerBridge.constructProcotolByBridge("carBrandSelection", map))
                            .call(getCurrentWebView().getContext(), new Callback() {
                                @Override
                                public void onResult(Map<String, Object> m) {
                                    setResult("carBrandSelection", m);
                                }
                            });
                }
            });
        } else {
            Log.e("CreativePosters", "请正确注册创意海报ITowerSubscribe");
        }
    }

    /**
     * With no emulation registered, the bridge is not subscribed and an error is logged.
     */
    private static void subscribe(String bridge, SubscribeCallback callback) {
        ITowerEmulation context = getCurrentITowerEmulation();
        if (context != null) {
            context.subscribe(bridge, callback);
        } else {
            Log.e("CreativePosters", "请正确注册创意海报ITowerSubscribe");
        }
    }

    /**
     * The result goes to whichever emulation is current when the router answers, which may differ
     * from the one that was current when the call began.
     */
    private static void setResult(String bridge, Map<String, Object> map) {
        ITowerEmulation context = getCurrentITowerEmulation();
        if (context != null) {
            context.setResult(bridge, map);
        } else {
            Log.e("CreativePosters", "请正确注册创意海报ITowerSubscribe");
        }
    }
}
