/*
 * Three named worker pools as enum constants, each a fixed-size ThreadPoolExecutor whose threads
 * all carry the pool's name and end after 30 idle seconds. Tasks are wrapped in RunnableTask,
 * which catches any Throwable so a failing task does not end its worker; in debug mode the error
 * is rethrown on the main thread. executeDelayed waits on a main-looper Handler and only then
 * submits, so no pool thread is held during the delay. A LIFO queue is available, but each
 * constant passes false, so all three run tasks in submission order.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 外界使用示例：
 * 1. ThreadPoolUtil.IO.execute
 * 2. ThreadPoolUtil.COLLECT.execute
 * 3. ThreadPoolUtil.UPLOAD.execute
 */
public enum ThreadPoolUtil {
    IO(1, "IO Task", false),

    COLLECT(5, "Collect Task", false),

    UPLOAD(1, "Upload Task", false);

    private final ThreadPoolExecutor mExecutor;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    ThreadPoolUtil(int nThreads, final String name, boolean isLIFO) {

        // isLIFO 为 true 时后提交的任务先执行
        BlockingQueue<Runnable> blockingQueue = isLIFO ? new LinkedBlockingStack<Runnable>() : new LinkedBlockingQueue<Runnable>();

        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, name);
            }
        };
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past nThreads and extra tasks wait in the queue.
        mExecutor = new ThreadPoolExecutor(nThreads, nThreads, 30, TimeUnit.SECONDS, blockingQueue, threadFactory);
        // Lets even core threads end after the 30-second keep-alive, so an idle pool holds no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    ExecutorService getExecutorService() {
        return mExecutor;
    }

    public final Future<?> execute(Runnable runnable) {
        // Returns the submit Future; because RunnableTask catches every throwable, that Future
        // completes normally even when the task fails.
        return mExecutor.submit(new RunnableTask(runnable));
    }

    public final void executeDelayed(final Runnable r, long delayMillis) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check in RunnableTask runs only when the delay ends, so a null runnable
                // throws there, on the main thread, rather than in the caller.
                mExecutor.submit(new RunnableTask(r));
            }
        }, delayMillis);
    }

    /**
     * Sends every insert to the head of the deque; the executor takes from the head, so the most
     * recently queued task runs next.
     */
    static final class LinkedBlockingStack<T> extends LinkedBlockingDeque<T> {
        private LinkedBlockingStack() {
        }

        @Override
        public boolean add(@NonNull T e) {
            super.addFirst(e);
            return true;
        }

        @Override
        public boolean offer(@NonNull T e) {
            return super.offerFirst(e);
        }

        @Override
        public void put(@NonNull T t) throws InterruptedException {
            super.putFirst(t);
        }

        @Override
        public boolean offer(@NonNull T t, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
            return super.offerFirst(t, timeout, unit);
        }
    }

    /**
     * 捕获异常
     */
    static final class RunnableTask implements Runnable {

        private final Runnable mRunnable;

        /**
         * Rejects null at construction so run can call the task without checking.
         */
        private RunnableTask(Runnable runnable) {
            if (runnable == null) {
                throw new IllegalArgumentException("runnable is null!");
            }
            this.mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (final Throwable t) {
                if (Cuckoo.isDebug) {
                    // Posting to the main looper makes the error surface as an uncaught exception
                    // on the main thread instead of staying caught on the worker.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("Thread throws exception!!!", t);
                        }
                    });
                }
            }
        }
    }
}
