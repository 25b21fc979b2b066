/*
 * Process-wide serial queue of command tasks: at most one task is out at a time, and each start
 * hands the task to the native core on a single worker thread. The running mark stays set until
 * next() or remove() clears it, so nothing else starts until the task reports back; all public
 * methods are synchronized on the engine.
 */
package com.lanvitor.android.sdk.scmedia.core.util;

import com.lanvitor.android.sdk.scmedia.core.jni.SCCmdTask;
import com.lanvitor.android.sdk.scmedia.core.jni.SCCoreJNI;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the command tasks one after another on a worker thread: a task's completion or error calls
 * next(), which starts the one queued after it.
 */
public class SCCmdTaskEngine {

    private static final SCCmdTaskEngine ENGINE = new SCCmdTaskEngine();

    private final LinkedList<SCCmdTask> queue = new LinkedList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Non-null while a task is out; startNext does nothing until it is cleared.
     */
    private SCCmdTask running;

    public static SCCmdTaskEngine getTaskEngine() {
        return ENGINE;
    }

    public synchronized void run(SCCmdTask task) {
        queue.addLast(task);
        startNext();
    }

    /**
     * Goes ahead of the waiting tasks but does not interrupt the one running.
     */
    public synchronized void runFirst(SCCmdTask task) {
        queue.addFirst(task);
        startNext();
    }

    /**
     * Removing the running task only frees the slot without calling its cancel, so the next queued
     * task starts at once.
     */
    public synchronized void remove(SCCmdTask task) {
        queue.remove(task);
        if (running == task) {
            running = null;
            startNext();
        }
    }

    public synchronized void next() {
        running = null;
        startNext();
    }

    private void startNext() {
        if (running != null || queue.isEmpty()) {
            return;
        }
        final SCCmdTask task = queue.removeFirst();
        running = task;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean started;
                try {
                    // Runs on the worker thread outside the engine's lock, so queue calls from
                    // other threads are not blocked meanwhile.
                    started = SCCoreJNI.runCommand(task);
                } catch (Throwable e) {
                    // The native core is not loaded (UnsatisfiedLinkError, see SCMediaLibLoader).
                    started = false;
                }
                // The slot is freed only by next() or remove(), so error must lead to one of them
                // or every later task waits forever.
                if (!started) {
                    task.error(-1);
                }
            }
        });
    }
}
