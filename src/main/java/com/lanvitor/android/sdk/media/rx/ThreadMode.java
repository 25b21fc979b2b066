package com.lanvitor.android.sdk.media.rx;

/**
 * Where a {@link Subscribe} method is called.
 */
public enum ThreadMode {
    /** On the thread that posted the event. */
    POSTING,
    /** On the main thread. */
    MAIN
}
