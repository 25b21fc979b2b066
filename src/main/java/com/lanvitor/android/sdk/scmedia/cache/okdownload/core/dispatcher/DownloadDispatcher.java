/*
 * Keeps two lists under the object's lock: ready, sorted by priority, and running, which is fed
 * from the head of ready whenever a slot frees. Each started task runs execute on a pool thread
 * and then calls finished, which removes the task and starts the next. Duplicate checks compare
 * tasks by file through sameFile and ignore canceled tasks, while removal and cancel compare by
 * instance.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs download tasks, at most maxParallelRunningCount at once; waiting tasks start by priority,
 * higher first, and in the order they came within one priority.
 */
public class DownloadDispatcher {

    /**
     * Static, so every dispatcher shares the limit. Lowering it stops no running task and only
     * holds back new starts.
     */
    private static volatile int maxParallelRunningCount = 5;

    private final List<DownloadTask> ready = new ArrayList<>();
    private final List<DownloadTask> running = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "scmedia-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void setMaxParallelRunningCount(int count) {
        // Values below 1 become 1, so zero or a negative count cannot stall the queue.
        maxParallelRunningCount = Math.max(1, count);
    }

    public synchronized void enqueue(DownloadTask task) {
        if (find(running, task) != null || find(ready, task) != null) {
            return;
        }
        int index = 0;
        // Inserts after every task of equal or higher priority: ready at 5, 5, 1 plus a new 5
        // gives 5, 5, new, 1, which keeps arrival order within a priority.
        while (index < ready.size() && ready.get(index).getPriority() >= task.getPriority()) {
            index++;
        }
        ready.add(index, task);
        startReady();
    }

    /**
     * The task waiting or running for the file of the given one, now at least at its priority
     * (it moves up the queue), or null when there is none.
     */
    public synchronized DownloadTask raise(DownloadTask task) {
        DownloadTask same = find(running, task);
        // A waiting task is taken out and queued again, so its raised priority moves it forward;
        // the duplicate check in enqueue passes because the task was just removed.
        if (same == null && (same = find(ready, task)) != null) {
            ready.remove(same);
            same.setPriority(Math.max(same.getPriority(), task.getPriority()));
            enqueue(same);
        } else if (same != null) {
            // A running task only gets the new value, which later priority-based cancels read.
            same.setPriority(Math.max(same.getPriority(), task.getPriority()));
        }
        return same;
    }

    public void cancel(DownloadTask task) {
        boolean wasReady;
        synchronized (this) {
            // remove uses instance equality, so only this exact task is dropped, and the listener
            // is told after the lock is released.
            wasReady = ready.remove(task);
        }
        // A running task stops at its next read; a waiting one ends now.
        if (wasReady) {
            task.end(DownloadListener.EndCause.CANCELED, null);
        }
    }

    /** Cancels every waiting and running task whose priority is at or below the given one. */
    public void cancelAllLessAndEqualPriority(int priority) {
        List<DownloadTask> all;
        synchronized (this) {
            // Copied under the lock and canceled outside it, since cancel re-enters the dispatcher
            // and calls listeners.
            all = new ArrayList<>(running);
            all.addAll(ready);
        }
        for (DownloadTask task : all) {
            if (task.getPriority() <= priority) {
                task.cancel();
            }
        }
    }

    public synchronized DownloadTask findTaskByUrl(String url) {
        // Running tasks are searched before waiting ones.
        for (List<DownloadTask> tasks : new List[]{running, ready}) {
            for (DownloadTask task : tasks) {
                if (task.getUrl().equals(url) && !task.isCanceled()) {
                    return task;
                }
            }
        }
        return null;
    }

    public synchronized boolean isRunning(DownloadTask task) {
        return find(running, task) != null;
    }

    public synchronized boolean isPending(DownloadTask task) {
        return find(ready, task) != null;
    }

    private static DownloadTask find(List<DownloadTask> tasks, DownloadTask task) {
        for (DownloadTask each : tasks) {
            // A canceled task that is still winding down does not count, so a new task for the
            // same file can be queued beside it.
            if (each.sameFile(task) && !each.isCanceled()) {
                return each;
            }
        }
        return null;
    }

    private synchronized void startReady() {
        while (running.size() < maxParallelRunningCount && !ready.isEmpty()) {
            final DownloadTask task = ready.remove(0);
            // Moved to running before it is submitted, so from here on enqueue treats it as a
            // duplicate.
            running.add(task);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.execute();
                    } finally {
                        // In finally, so the slot is freed even when execute throws.
                        finished(task);
                    }
                }
            });
        }
    }

    private synchronized void finished(DownloadTask task) {
        running.remove(task);
        startReady();
    }
}
