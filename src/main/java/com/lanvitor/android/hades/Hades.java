/*
 * Static entry point of the SDK, and holder of all its shared state. init must run exactly once
 * and first. It validates the arguments, stores the application, config and activity classes,
 * starts MobStat, and mirrors account login and logout into the MobStat user id. It also forwards
 * activity resume and pause to MobStat, and turns track mode on when the launch activity is opened
 * with a sessionId. Finally it puts HookClickManager's normal click listener at the front of Zeus.
 * setTrackState later moves between the DeclareTrackState values, swapping the hold-up click
 * listener and the on-screen overlay. routerTrackConfig reports the current session through
 * Router.
 */
package com.lanvitor.android.hades;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.hades.entity.StdResponse;
import com.lanvitor.android.hades.network.OkHttpUtil;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.AccountLogEvent;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.android.zeus.Zeus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TrackConfigManager;

public final class Hades {

    private static Application application;
    private static Class launchActivity = null;
    private static List<Class> disableActivities = null;
    private static Map<String, String> config;
    private static boolean initialized;

    /**
     * Stays empty until a launch intent carries a session.
     */
    private static String sessionId = "";
    private static HookClickManager hookClickManager;

    /**
     * Set only by enableTrack, and read only by routerTrackConfig.
     */
    private static boolean trackOpen = false;

    /**
     * CLOSE_STATE is the state in which the normal click listener reports clicks to MobStat.
     */
    private static DeclareTrackState trackState = DeclareTrackState.CLOSE_STATE;

    /**
     * 初始化 Luban SDK
     *
     * @param application     MobStat使用的application，必传
     * @param platform        MobStat的平台名，必传
     * @param config          上报时附带的配置，可为空
     * @param launchActivity  启动时使用的 activity，必传
     * @param disableActivity 特殊 Activity 的禁用
     */
    public static void init(Application application, String platform, Map<String, String> config,
                            Class launchActivity, List<Class> disableActivity) {
        // Every argument check runs before the initialized check, so a repeated call with bad
        // arguments throws IllegalArgumentException rather than IllegalStateException. Nothing is
        // stored until all checks pass.
        if (application == null || platform == null || launchActivity == null) {
            throw new IllegalArgumentException("application 或 platform 或 launch_activity 是空");
        }

        if (!(Activity.class.isAssignableFrom(launchActivity))) {
            throw new IllegalArgumentException("launch_activity 不是Activity");
        }

        if (disableActivity != null) {
            // A null element makes isAssignableFrom throw NullPointerException.
            for (Class clz : disableActivity) {
                if (!(Activity.class.isAssignableFrom(clz))) {
                    throw new IllegalArgumentException("disableActivities 不是Activity");
                }
            }
        }

        if (initialized) {
            throw new IllegalStateException("luban已经初始化");
        }
        initialized = true;

        // Null config or a null disabled-activity list is replaced by an immutable empty
        // collection, so the getters never return null after init. Non-null arguments are stored
        // as passed, so later changes by the caller are visible here.
        Hades.config = config == null ? Collections.<String, String>emptyMap() : config;
        Hades.application = application;
        Hades.launchActivity = launchActivity;
        Hades.disableActivities = disableActivity == null ? Collections.<Class>emptyList() : disableActivity;

        // init MobStat
        MobStat.init(application, platform);

        // sync account with mobstat
        Sdk.accountObservable().registerListener(new AccountLogEvent.OnAccountChangedListener() {
            @Override
            public void onAccountLoggedIn(AccountInfo accountInfo, boolean sync) {
                // The sync flag is ignored. Login sets the MobStat user id, and logout clears it
                // to an empty string.
                MobStat.setUserId(accountInfo.getUserId());
            }

            @Override
            public void onAccountLoggedOut(AccountInfo accountInfo, boolean sync) {
                MobStat.setUserId("");
            }
        });

        // sync page time with mobstat
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The track platform opens the launch activity with its session (…?sessionId=…):
                // the track mode starts, with the floating button that switches it.
                Uri data = activity.getIntent().getData();
                // The class must equal launchActivity exactly; a subclass does not count.
                // Uri.getQueryParameter throws on opaque URIs, which is why isHierarchical is
                // checked first. For example, a hierarchical data URI whose query is sessionId=abc
                // yields "abc".
                String session = activity.getClass() == Hades.launchActivity && data != null && data.isHierarchical()
                        ? data.getQueryParameter("sessionId") : null;
                if (!TextUtils.isEmpty(session)) {
                    // A missing or empty sessionId leaves track mode off. enableTrack runs first,
                    // so getSessionId already returns the new session while installPlugin runs.
                    enableTrack(session);
                    PluginInitHelper.installPlugin(Hades.application);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume and pause are the only lifecycle events forwarded, and they give MobStat
                // its page timing.
                MobStat.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobStat.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // init other
        ToastUtil.init(application);

        // This is a static field of OkHttpUtil, so the verifier applies to every caller of that
        // class, not just this SDK.
        OkHttpUtil.sResponseStatusVerifier = StdResponse.VERIFIER;

        TrackConfigManager.initTrackConfig(application);

        // hookClickManager is created only here. setTrackState dereferences it, so it must not be
        // called before init.
        hookClickManager = new HookClickManager();
        Zeus.addInterfaceListenerAtFirst(hookClickManager.getNormalClickListener());
    }

    /**
     * Passes a two-entry map to the Router callback registered under callbackId. Before any
     * session arrives, the map holds isTrackOpen=false and sessionId="".
     */
    public static void routerTrackConfig(int callbackId) {
        Map<String, Object> result = new HashMap<>();
        result.put("isTrackOpen", trackOpen);
        result.put("sessionId", sessionId);

        Router.invokeCallback(callbackId, result);

    }

    /**
     * Records the session and marks tracking open, but leaves trackState unchanged.
     */
    static void enableTrack(String sessionId) {
        Hades.sessionId = sessionId;
        trackOpen = true;
    }

    static Application getApplication() {
        return application;
    }

    static List<Class> getDisableActivities() {
        return disableActivities;
    }

    static Class<?> getLaunchActivity() {
        return launchActivity;
    }

    static DeclareTrackState getTrackState() {
        return trackState;
    }

    /**
     * Stores the new state first, then adjusts the overlay and the hold-up listener. CLOSE_STATE
     * hides the overlay and removes the hold-up listener, so clicks go back to normal reporting.
     * SHOW_TRACK hides and re-shows the overlay but leaves the listeners alone. OPEN_TRACK_STATE
     * hides the overlay and moves the hold-up listener to the front of Zeus.
     */
    static void setTrackState(DeclareTrackState currentTrackState) {
        Hades.trackState = currentTrackState;

        View.OnClickListener holdUpClickListener = hookClickManager.getHoldUpClickListener();
        switch (currentTrackState) {
            case CLOSE_STATE:
                hideTrackOverlay();
                Zeus.removeInterfaceListener(holdUpClickListener);
                break;
            case SHOW_TRACK:
                // Both runnables are posted to the same main-looper queue and run in posting
                // order. The old overlay is therefore removed before the new one is added.
                hideTrackOverlay();
                showTrackOverlay();
                break;
            case OPEN_TRACK_STATE:
                hideTrackOverlay();
                // Removing the listener before adding it again leaves it first in line, even if it
                // was already registered.
                Zeus.removeInterfaceListener(holdUpClickListener);
                Zeus.addInterfaceListenerAtFirst(holdUpClickListener);
                break;
        }
    }

    public static Map<String, String> getConfig() {
        return config;
    }

    static String getSessionId() {
        return sessionId;
    }

    /**
     * Runs on the main thread. It silently does nothing when there is no current activity or its
     * content view is missing or not a ViewGroup. The overlay takes the content view's measured
     * size, which is 0 by 0 if the view has not been measured yet. Tapping the overlay removes it
     * and resets track mode through PluginInitHelper.
     */
    private static void showTrackOverlay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = PluginInitHelper.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView == null) {
                    return;
                }
                if (contentView instanceof ViewGroup) {
                    ViewGroup content = (ViewGroup) contentView;
                    View overlayView = TrackInfoOverlayView.newInstance(activity,
                            content, TrackInfoOverlayView.defaultDrawer);
                    overlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideTrackOverlay();
                            PluginInitHelper.resetTrackMode();
                        }
                    });
                    content.addView(overlayView, new ViewGroup.LayoutParams(contentView.getMeasuredWidth(), contentView.getMeasuredHeight()));
                }
            }
        });
    }

    /**
     * Removes only the first TrackInfoOverlayView found among the content view's direct children.
     * Returning right after the removal keeps the shifted child indexes from mattering.
     */
    private static void hideTrackOverlay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity activity = PluginInitHelper.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView == null) {
                    return;
                }
                if (contentView instanceof ViewGroup) {
                    ViewGroup content = (ViewGroup) contentView;
                    int childCount = content.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = content.getChildAt(i);
                        if (view instanceof TrackInfoOverlayView) {
                            content.removeViewAt(i);
                            return;
                        }
                    }
                }
            }
        });

    }

    /**
     * The behaviour of each state is defined by setTrackState.
     */
    public enum DeclareTrackState {

        OPEN_TRACK_STATE,
        CLOSE_STATE,
        SHOW_TRACK
    }
}
