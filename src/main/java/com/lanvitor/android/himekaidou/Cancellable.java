/*
 * Handle to a running upload that can be stopped; DO_NOTHING stands in where there is nothing to
 * stop.
 */
package com.lanvitor.android.himekaidou;

/**
 * A started upload, which can be stopped.
 */
public interface Cancellable {

    /** For an upload that ended before it started. */
    Cancellable DO_NOTHING = new Cancellable() {
        @Override
        public void cancel() {
        }
    };

    void cancel();
}
