package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Helpers to create background thread pools and to get an executor for foregrounding work.
 */
public final class ThreadPools {
    /**
     * Initialised after cpuCount? No: instance is created first, but its constructor uses no
     * static pool sizes, so the order is harmless.
     */
    private static final ThreadPools instance = new ThreadPools();
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    static final int corePoolSize = cpuCount + 1;
    /**
     * On a 4-core device: 5 core threads, up to 9. With an unbounded queue the pool never grows
     * past the core size.
     */
    static final int maxPoolSize = (cpuCount * 2 + 1);
    private final Executor mainExecutor;

    private ThreadPools() {
        mainExecutor = new MainThreadExecutor();
    }
    /** Create a new background executor that allows scaled up CPU access. */
    public static ExecutorService newThreadPool() {
        ThreadPoolExecutor executorService =
                new ThreadPoolExecutor(
                        corePoolSize,
                        maxPoolSize,
                        1,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>()
                );
        // Lets idle core threads end after one second, so an unused pool holds no threads.
        setCoreTimeout(executorService, true);
        return executorService;
    }

    @SuppressLint("NewApi")
    public static void setCoreTimeout(ThreadPoolExecutor pool, boolean allowTimeout) {
        // allowCoreThreadTimeOut exists only from API 9; on older devices core threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            pool.allowCoreThreadTimeOut(allowTimeout);
        }
    }

    /** Returns the shared executor that runs tasks on the main thread. */
    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    /** Executor that does the foregrounding work on the main thread. */
     static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        public void execute(Runnable command) {
            // A new Handler per call is bound to the main looper, so tasks run on the main thread
            // in post order.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

}
