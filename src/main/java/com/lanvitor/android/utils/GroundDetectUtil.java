/*
 * Tracks whether the app has any started activity by counting start and stop callbacks from an
 * Application-registered tracker, and notifies listeners when the count goes from 0 to 1
 * (foreground) or back to 0 (background). init must run before addListener, removeListener,
 * isInBackground or getForeActivity, since they all dereference the tracker, which stays null
 * until then. A weak reference to the most recently started activity serves getForeActivity.
 */
package com.lanvitor.android.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@TargetApi(14)
public final class GroundDetectUtil {

    public interface OnGroundChangedListener {
        void onGroundChanged(boolean isBackground, Activity activity);
    }

    /**
     * Registers the activity tracker once.
     */
    public static void init(Application application) {
        // Only the first call registers; later calls, even with another Application, change
        // nothing.
        if (tracker == null) {
            tracker = new ActivityTracker();
            application.registerActivityLifecycleCallbacks(tracker);
        }
    }

    public static void init(Application application, OnGroundChangedListener listener) {
        init(application);
        addListener(listener);
    }

    public static void addListener(OnGroundChangedListener listener) {
        if (listener != null) {
            tracker.listeners.add(listener);
        }
    }

    public static void removeListener(OnGroundChangedListener listener) {
        if (listener != null) {
            tracker.listeners.remove(listener);
        }
    }

    public static boolean isInBackground() {
        return tracker.isBackground();
    }

    public static Activity getForeActivity() {
        // Null when no activity is recorded or the weakly held one has been collected.
        WeakReference<Activity> ref = tracker.foregroundActivity;
        return ref == null ? null : ref.get();
    }

    private GroundDetectUtil() {
        //not allowed instantiate
        throw new UnsupportedOperationException();
    }

    private static ActivityTracker tracker;

    final static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Started-but-not-stopped activities. Example: A starts (1, foreground event), B starts
         * (2), A stops (1, no event), B stops (0, background event with B).
         */
        final AtomicInteger startedCount;
        final List<OnGroundChangedListener> listeners;
        WeakReference<Activity> foregroundActivity;

        private ActivityTracker() {
            startedCount = new AtomicInteger(0);
            // A plain list, so a listener added twice is notified twice.
            listeners = new ArrayList<>();
        }

        boolean isBackground() {
            return startedCount.get() == 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivity = new WeakReference<>(activity);
            if (startedCount.incrementAndGet() == 1) {
                // A throwing listener is logged and skipped, so the rest are still called, in the
                // order they were added.
                for (OnGroundChangedListener listener : listeners) {
                    try {
                        listener.onGroundChanged(false, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            //nothing to do
        }

        @Override
        public void onActivityPaused(Activity activity) {
            //nothing to do
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Clears only if the stopping activity is still the recorded one, so when B started
            // before A stopped, B stays recorded.
            if (foregroundActivity != null && foregroundActivity.get() == activity){
                foregroundActivity = null;
            }
            if (startedCount.decrementAndGet() == 0) {
                for (OnGroundChangedListener listener : listeners) {
                    try {
                        listener.onGroundChanged(true, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }


}
