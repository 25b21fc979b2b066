/*
 * Drains a shared queue on a daemon thread. Producers add a job to the queue and then call
 * notifyRun, and the thread blocks in run waiting either for a job or for that job's latch.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the queued log-archive jobs one at a time: a job counts as done when it calls
 * {@link AbstractCallBackRunnable#notifyFinish()} (its archive comes back on another thread), and
 * only then the next one starts. {@link #notifyRun()} wakes the thread for new jobs.
 */
public class UploadLogThread extends Thread {

    private final ConcurrentLinkedQueue<AbstractCallBackRunnable> queue;

    public UploadLogThread(ConcurrentLinkedQueue<AbstractCallBackRunnable> queue) {
        super("Cuckoo Upload Log");
        this.queue = queue;
        setDaemon(true);
    }

    public synchronized void notifyRun() {
        notifyAll();
    }

    @Override
    public void run() {
        try {
            while (true) {
                AbstractCallBackRunnable job;
                synchronized (this) {
                    // Polling and waiting both happen under this thread's monitor, the same one
                    // notifyRun takes, so a job added and announced between an empty poll and the
                    // wait is not missed.
                    while ((job = queue.poll()) == null) {
                        wait();
                    }
                }
                job.run();
                // Blocks until the job counts its latch down; a job that never calls notifyFinish
                // holds back every later job.
                job.finished.await();
            }
        } catch (InterruptedException e) {
            // the process ends
        }
    }

    public abstract class AbstractCallBackRunnable implements Runnable {

        private final CountDownLatch finished = new CountDownLatch(1);

        public void notifyFinish() {
            finished.countDown();
        }
    }
}
