/*
 * Keeps a static, newest-first list of weak references to activities by listening to the
 * Application's activity lifecycle. Activities are pushed on creation and removed on destruction.
 * getTopActivity therefore gives the most recently created activity not yet destroyed, not
 * necessarily the one in the foreground. An optional ActivityChecker receives the whole list on
 * each start and stop. initialRecorder must be given the Application, since register and
 * unregister cast the context to it.
 */
package com.lanvitor.fengche.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 负责activity的记录
 */
public class ActivityRecorder {
    /**
     * Weak references do not keep activities from garbage collection, so an entry's referent can
     * become null before onActivityDestroyed removes it.
     */
    private static LinkedList<WeakReference<Activity>> activities = new LinkedList<>();
    private static ActivityLifecycleHandler callbacks = new ActivityLifecycleHandler();

    /**
     * 注册activity生命周期记录
     */
    public static void initialRecorder(Context context) {
        initialRecorder(context, null);
    }

    /**
     * @param checker 回调；
     */
    @SuppressWarnings("WeakerAccess")
    public static void initialRecorder(Context context, ActivityChecker checker) {
        // Unregistering first means repeated calls never register the single handler twice, so
        // events are not delivered twice. The new checker replaces the old one.
        callbacks.unregister(context);
        callbacks.setChecker(checker);
        callbacks.register(context);
    }

    public static void unInstallRecorder(Context context) {
        callbacks.unregister(context);
        // After this, getTopActivity returns null until new activities are created and the
        // recorder is registered again.
        activities.clear();
    }

    /**
     * @return 顶层activity
     */
    @Nullable
    public static Context getTopActivity() {
        if (activities == null || activities.isEmpty()) return null;
        // The head reference may already be cleared, in which case this returns null even though
        // the list is not empty.
        return activities.getFirst().get();
    }

    /**
     * 根据activity的生命周期，多次记录
     * 所以做一层安全保护，避免出现不一致问题，
     * 保证顺序
     */
    @Nullable
    private static WeakReference<Activity> findReference(@Nullable Activity activity, @Nullable LinkedList<WeakReference<Activity>> activities) {
        if (activity != null && activities != null) {
            // Scans newest first and drops the cleared references it passes, but stops at the
            // first match, so cleared entries after the match remain.
            for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
                WeakReference<Activity> ref = it.next();
                if (ref.get() != null && ref.get().equals(activity)) {
                    return ref;
                }
                //移除空记录的 Ref 避免内存泄露；
                if (ref.get() == null) {
                    it.remove();
                }
            }
        }
        // When nothing matches, returns a fresh empty reference. LinkedList.remove compares with
        // equals, which WeakReference inherits from Object, so removing this reference changes
        // nothing.
        return new WeakReference<Activity>(null);
    }

    //用来记录activity的生命周期；
    static final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        private ActivityChecker checker;

        private ActivityLifecycleHandler() {
        }

        private void setChecker(ActivityChecker checker) {
            this.checker = checker;
        }

        private void register(Context context) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }

        private void unregister(Context context) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity != null && activities != null) {
                // The newest activity goes to the head, which is the entry getTopActivity reads.
                activities.offerFirst(new WeakReference<Activity>(activity));
            }
        }

        @Override
        public void onActivityStarted(@Nullable Activity activity) {
            if (checker != null) {
                // The checker gets the shared list itself, not a copy, so any change it makes
                // affects getTopActivity.
                checker.onStartChecker(activities);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (checker != null) {
                checker.onStopChecker(activities);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activities != null) {
                // Removes the very reference object added in onActivityCreated, matched by
                // identity.
                activities.remove(findReference(activity, activities));
            }
        }
    }


    public interface ActivityChecker {
        void onStartChecker(LinkedList<WeakReference<Activity>> activities);

        void onStopChecker(LinkedList<WeakReference<Activity>> activities);
    }
}
