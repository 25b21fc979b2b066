/*
 * An Error raised by the watchdog whose stack trace is swapped for the main thread's, so the
 * report points at the hung code and not at the watchdog thread that built it.
 */
package com.lanvitor.android.anrwatchdog;

import android.os.Looper;

/**
 * The main thread did not answer in time; the error carries the main thread's stack at that
 * moment, so the report shows where it hung.
 */
public class ANRError extends Error {

    /**
     * Package-private, so only code in this package can create it; duration only goes into the
     * message.
     */
    ANRError(long duration) {
        super("Application Not Responding for at least " + duration + " ms");
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
    }
}
