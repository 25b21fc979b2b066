/*
 * Detects a blocked main thread by posting a flag-setting Runnable to the main looper and sleeping
 * for the interval, then checking whether the flag was set. The watchdog thread resets the flag
 * and the main thread sets it, so the volatile field is the only state the two threads share. The
 * listener must be set before start() for the first hang to be reported. A hang is reported once,
 * and reporting is armed again only after a tick has come through.
 */
package com.lanvitor.android.anrwatchdog;

import android.os.Handler;
import android.os.Looper;

/**
 * A daemon thread that posts a tick to the main thread every {@code timeoutInterval} ms; when the
 * tick has not run by the next check, the main thread is hung and the listener gets an
 * {@link ANRError} (once per hang).
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeoutInterval;
    private ANRListener anrListener;
    /**
     * Volatile because the main thread writes it and the watchdog thread reads it.
     */
    private volatile boolean ticked;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ticked = true;
        }
    };

    public ANRWatchDog(int timeoutInterval) {
        super("ANRWatchDog");
        this.timeoutInterval = timeoutInterval;
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        this.anrListener = listener;
        return this;
    }

    @Override
    public void run() {
        // Local to run, so each started watchdog keeps its own once-per-hang state.
        boolean reported = false;
        while (!isInterrupted()) {
            // The flag is cleared before the post, so only a tick that runs during this round's
            // sleep counts.
            ticked = false;
            mainHandler.post(ticker);
            try {
                Thread.sleep(timeoutInterval);
            } catch (InterruptedException e) {
                // An interrupt that arrives during the sleep ends the thread, because catching the
                // exception clears the interrupt flag that the loop condition checks.
                return;
            }
            if (ticked) {
                // A tick that came through means the main thread has recovered, so the next hang
                // will be reported again.
                reported = false;
            } else if (!reported && anrListener != null) {
                reported = true;
                anrListener.onAppNotResponding(new ANRError(timeoutInterval));
            }
        }
    }
}
