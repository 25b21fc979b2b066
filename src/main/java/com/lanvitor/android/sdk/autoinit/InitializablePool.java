/*
 * Runs each registered module's init once, respecting its start condition and its dependencies.
 * Each Initializable is wrapped in an InitializableTask. start computes every task's transitive
 * dependency set, dispatches tasks with none to the main thread or a background HandlerThread, and
 * registers activity callbacks if any task waits for the first activity. Each finished task
 * notifies all the others, which drop it from their sets and dispatch themselves once the set is
 * empty. When the finished count reaches the total, the background thread is shut down and the
 * completion runnable is posted to the main looper.
 */
package com.lanvitor.android.sdk.autoinit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Initializable的线程池
 * 1. start后，达到{@link Initializable#getStartOn()}指定的执行条件时才启动
 * 2. 有{@link Initializable#getDependsOn()}依赖的，则等待前项启动完毕后再启动
 * 3. 启动在后台线程还是UI主线程，由{@link Initializable#getStartOn()}决定
 */
class InitializablePool {
    /**
     * Start-condition codes compared with Initializable.getStartOn; only START_ON_APP_CREATED is
     * visible outside this class, as InnerInitializable's default.
     */
    static final int START_ON_APP_CREATED = 101;
    private static final int START_ON_ACTIVITY_CREATED = 102;
    private static final int START_ON_BACKGROUND = 103;

    private final Context mContext;
    /**
     * Captured in the constructor; runOnUiThread runs work inline only on this thread and posts it
     * to the main looper otherwise.
     */
    private final Thread mainThread;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private final Map<String, InitializableTask> mTaskMap;
    /**
     * Incremented from both the main and the background thread, hence atomic; it is compared with
     * totalCount to detect the last task.
     */
    private AtomicInteger mCount = new AtomicInteger(0);
    private int totalCount;

    private Runnable completeRunnable;

    /**
     * 构造函数
     *
     * @param context Context
     */
    InitializablePool(Context context) {
        this.mContext = context;
        mainThread = Thread.currentThread();
        mTaskMap = new LinkedHashMap<>();
    }

    /**
     * 添加Initializable到线程池内，Pool会根据依赖自动排顺序
     *
     * @param initializable Initializable
     */
    void addInitializable(Initializable initializable) {
        InitializableTask task = new InitializableTask(initializable);
        mTaskMap.put(initializable.getSdkName(), task);
    }

    /**
     * 执行线程池，同时设置完成回调
     *
     * @param completeRunnable 完成回调
     */
    void start(Runnable completeRunnable) {
        // With no tasks, totalCount is 0 and no task ever runs, so completeRunnable is never
        // called.
        totalCount = mTaskMap.size();
        AutoInitSDK.log(">>>开始自动初始化，共计 " + totalCount + " 个SDK");
        this.completeRunnable = completeRunnable;
        Set<InitializableTask> ready = new LinkedHashSet<>();
        boolean hasBackground = false;
        boolean hasActivityCreated = false;
        for (InitializableTask task : mTaskMap.values()) {
            int startOn = task.initializable.getStartOn();
            if (startOn == START_ON_BACKGROUND) {
                hasBackground = true;
            } else if (startOn == START_ON_ACTIVITY_CREATED) {
                hasActivityCreated = true;
            }
            // Collects direct and transitive dependencies recursively; a name not in mTaskMap never
            // gets here, because AutoInitSDK.sortInitializables rejects it first.
            task.retrieveDependentTasks(task);
            // Before anything runs no task has started, so only tasks with an empty dependency set
            // are ready here.
            if (task.isDependenciesStarted()) {
                ready.add(task);
            }
        }

        // The background thread exists only if some task asks for it; otherwise mBackgroundHandler
        // stays null.
        if (hasBackground) {
            mBackgroundThread = new HandlerThread("InitializablePool");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        }

        // START_ON_ACTIVITY_CREATED tasks are not dispatched here; MyActivityCallbacks starts
        // them. App-created tasks run inline when start is called on the constructing thread, so
        // their dependents can start within this loop.
        for (InitializableTask task : ready) {
            int startOn = task.initializable.getStartOn();
            switch (startOn) {
                case START_ON_APP_CREATED:
                    runOnUiThread(task);
                    break;
                case START_ON_BACKGROUND:
                    mBackgroundHandler.post(task);
                    break;
            }
        }

        if (hasActivityCreated) {
            ((Application) mContext.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new MyActivityCallbacks());
        }
    }

    private void runOnUiThread(Runnable runnable) {
        if (mainThread == Thread.currentThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Written by the activity callback and read in notifyDependentTaskStarted, which may run on
     * the background thread, hence volatile. Once it is true, activity-created tasks start as soon
     * as their dependencies finish.
     */
    private volatile boolean mFirstActivityCreated;

    class MyActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        private MyActivityCallbacks() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        /**
         * Fires on the first onActivityStarted, not on onActivityCreated. It starts each
         * activity-created task whose dependencies are done, then unregisters itself so this
         * happens only once.
         */
        @Override
        public void onActivityStarted(Activity activity) {
            AutoInitSDK.log("第一个Activity已启动，开始初始化调用时机为" +
                    "START_ON_ACTIVITY_CREATED的SDK");
            mFirstActivityCreated = true;
            for (InitializableTask task : mTaskMap.values()) {
                if (task.initializable.getStartOn() == START_ON_ACTIVITY_CREATED
                        && !task.isStarted() && task.isDependenciesStarted()) {
                    // Drops any copy of the task already posted to the main looper before running
                    // it; run's started check also blocks a second execution.
                    mMainHandler.removeCallbacks(task);
                    runOnUiThread(task);
                }
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    class InitializableTask implements Runnable {
        final Initializable initializable;
        final AtomicBoolean started;

        /**
         * Holds every direct and transitive dependency that has not yet reported starting. It is a
         * concurrent set because removals come from whichever thread ran the dependency.
         */
        final Set<InitializableTask> dependentTasks;

        InitializableTask(Initializable initializable) {
            this.initializable = initializable;
            started = new AtomicBoolean(false);
            dependentTasks = Collections.newSetFromMap(new ConcurrentHashMap<InitializableTask, Boolean>());
        }

        /**
         * Called on every task whenever any task finishes; a task ignores its own notice and
         * notices from tasks it never depended on.
         */
        void notifyDependentTaskStarted(InitializableTask task) {
            if (task == this) {
                return;
            }
            if (dependentTasks.contains(task)) {
                dependentTasks.remove(task);
                // Example: C depends on A and A on B, so C's set is {A,B}. B finishing leaves {A};
                // A finishing empties it, and C is dispatched here according to its start
                // condition.
                if (dependentTasks.isEmpty() && !started.get()) {
                    switch (initializable.getStartOn()) {
                        case START_ON_ACTIVITY_CREATED:
                            // If the first activity has not started yet the task waits;
                            // MyActivityCallbacks picks it up later because all its dependencies
                            // are then started.
                            if (mFirstActivityCreated) {
                                AutoInitSDK.log("由于依赖全部初始化完成，被动初始化自身：" + initializable.getSdkName());
                                runOnUiThread(this);
                            } else {
                                AutoInitSDK.log(initializable.getSdkName() + "的依赖全部初始化完成，但第一个Activity未启动，暂不初始化自身");
                            }
                            break;
                        case START_ON_BACKGROUND:
                            AutoInitSDK.log("由于依赖全部初始化完成，被动初始化自身：" + initializable.getSdkName());
                            mBackgroundHandler.post(this);
                            break;
                        default:
                            AutoInitSDK.log("由于依赖全部初始化完成，被动初始化自身：" + initializable.getSdkName());
                            runOnUiThread(this);
                    }
                }
            }
        }

        /**
         * Always adds into this task's own set while walking the dependsOn chain, so the result is
         * the transitive closure; shared ancestors are visited more than once but stored once.
         */
        private void retrieveDependentTasks(InitializableTask task) {
            String[] dependsOn = task.initializable.getDependsOn();
            if (dependsOn == null || dependsOn.length == 0) {
                return;
            }
            for (String depends : dependsOn) {
                InitializableTask dependsTask = mTaskMap.get(depends);
                dependentTasks.add(dependsTask);
                retrieveDependentTasks(dependsTask);
            }
        }

        boolean isStarted() {
            return started.get();
        }

        boolean isDependenciesStarted() {
            if (dependentTasks.isEmpty()) {
                return true;
            }
            for (InitializableTask task : dependentTasks) {
                if (!task.isStarted()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void run() {
            // Guards against running twice, since a task can be reached from start, from the
            // activity callback and from dependency notices.
            if (started.get()) {
                return;
            }
            String sdkName = initializable.getSdkName();
            initializable.init(new AutoInitSDK.AutoInitContextImpl(mContext, sdkName));
            // started is set only after init returns. If init throws, the task never counts as
            // started, so its dependents are never dispatched and completion never happens.
            started.set(true);
            int now = mCount.incrementAndGet();
            AutoInitSDK.log("+++" + now + ".初始化SDK：" + sdkName + "，线程名：" + Thread.currentThread().getName());
            // The last task has no one left to notify, so it tears down the background thread,
            // dropping pending messages before quitting its looper.
            if (now == totalCount) {
                if (mBackgroundHandler != null) {
                    mBackgroundHandler.removeCallbacksAndMessages(null);
                    mBackgroundHandler = null;
                }
                if (mBackgroundThread != null) {
                    mBackgroundThread.quit();
                    mBackgroundThread = null;
                }
                // Completion is posted rather than run inline, so it always runs on the main
                // looper after this task's own run returns.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mTaskMap) {
                            mTaskMap.clear();
                        }
                        if (completeRunnable != null) {
                            completeRunnable.run();
                        }
                        AutoInitSDK.log("<<<初始化结束");
                    }
                });
            } else {
                // Notifies every task under the mTaskMap lock, which the completion step also
                // takes before clearing the map.
                synchronized (mTaskMap) {
                    for (InitializableTask task : mTaskMap.values()) {
                        task.notifyDependentTaskStarted(this);
                    }
                }
            }
        }
    }
}
