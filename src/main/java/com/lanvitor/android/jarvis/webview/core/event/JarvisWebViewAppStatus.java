/*
 * Application-wide activity lifecycle observer, registered once through init. It counts started
 * activities to tell whether the app is in the foreground, and it keeps a weak reference to the
 * most recently resumed activity.
 */
package com.lanvitor.android.jarvis.webview.core.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class JarvisWebViewAppStatus implements Application.ActivityLifecycleCallbacks {
    private static final JarvisWebViewAppStatus instance = new JarvisWebViewAppStatus();
    private static volatile boolean initialized = false;

    private JarvisWebViewAppStatus() {
    }

    public static JarvisWebViewAppStatus getInstance() {
        return instance;
    }

    /**
     * Synchronized, together with the volatile flag, so only the first call registers the
     * observer. Later calls, even with other contexts, do nothing.
     */
    public synchronized static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        if (!initialized) {
            initialized = true;
            // Registers on the Application itself when given one, otherwise on the context's
            // application context, so the observer always attaches at application level.
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(getInstance());
            } else {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(getInstance());
            }
        }

    }

    /**
     * Goes up on start and down on stop. For example, A starts (1), B starts (2), A stops (1): the
     * app still counts as foreground.
     */
    private int startedActivityCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    public boolean isAppForeground() {
        return startedActivityCount > 0;
    }

    /**
     * Held weakly so that tracking does not keep a closed activity in memory; it starts empty.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    /** The activity in front (resumed), null when none is. */
    public Activity getTopActivity() {
        return topActivity.get();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the one recorded, so a pause from a different
        // activity leaves the current top entry in place.
        if (topActivity.get() == activity) {
            topActivity.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
