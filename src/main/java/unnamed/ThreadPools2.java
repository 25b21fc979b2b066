/*
 * Holds three process-wide executors, created when the class loads: an I/O pool, a single-threaded
 * scheduler, and a "main" executor that runs each task directly on the calling thread. The main
 * executor counts, per thread, how deeply execute calls are nested. Past fifteen levels it hands
 * the task to the I/O pool instead, which limits stack growth when tasks submit further tasks
 * synchronously.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Another creator of thread pool.
 *
 * <ul>
 *   <li>Provides 3 types of executor: background, scheduled background, and a main executor
 *   that runs tasks on the calling thread</li>
 *   <li>Limit depth of get-thread-on-thread for main executor, see
 *   {@link DepthLimitExecutor#MAX_THREAD_DEPTH}</li>
 * </ul>
 */
public final class ThreadPools2 {

    private static final ThreadPools2 instance = new ThreadPools2();

    private final ExecutorService ioExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor mainExecutor;

    private ThreadPools2() {
        // Android is detected from the java.runtime.name property; there the pool comes from
        // ThreadPools.newThreadPool, and elsewhere an unbounded cached pool is used.
        ioExecutor = isAndroidRuntime() ? ThreadPools.newThreadPool() : Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        mainExecutor = new DepthLimitExecutor();
    }

    public static ExecutorService getIoExecutor() {
        return instance.ioExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return instance.scheduledExecutor;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    static class DepthLimitExecutor implements Executor {
        /**
         * 超过该深度的任务交给后台线程池执行。
         */
        static private final int MAX_THREAD_DEPTH = 15;

        /**
         * Per-thread nesting count. The entry is removed instead of being set to zero when it
         * drops back, so idle threads keep no value.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private DepthLimitExecutor() {}

        private int increment() {
            Integer i = depth.get();
            if (i == null) i = 0;
            depth.set(++i);
            return i;
        }

        private int decrement() {
            Integer i = depth.get();
            if (i == null) i = 0;
            if (--i == 0) {
                depth.remove();
            } else {
                depth.set(i);
            }
            return i;
        }

        @Override
        public void execute(Runnable command) {
            int d = increment();
            try {
                // A task that calls execute from inside its own run raises the depth to 2, and so
                // on. The sixteenth nested call, at depth 16, goes to the I/O pool, whose worker
                // thread starts its own count from zero.
                if (d <= MAX_THREAD_DEPTH) {
                    command.run();
                } else {
                    ThreadPools2.getIoExecutor().execute(command);
                }
            } finally {
                // Decrementing in finally keeps the count right even when the command throws.
                // After a hand-off the count drops at once, since the pooled task runs on another
                // thread.
                decrement();
            }
        }
    }

    private static boolean isAndroidRuntime() {
        String runtime = System.getProperty("java.runtime.name");
        return runtime != null && runtime.toLowerCase(Locale.US).contains("android");
    }

}
