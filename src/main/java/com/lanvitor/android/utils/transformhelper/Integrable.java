/*
 * Batching contract: each item, or a null to say "flush if nothing else is due", is handed with a
 * NextAction, through which the implementation runs batches and schedules itself to run again.
 */
package com.lanvitor.android.utils.transformhelper;

/**
 * Gathers items into batches; a null item means "flush what is pending if nothing else is due".
 */
public interface Integrable<T> {
    void addItem(T newItem, NextAction<T> action);

    interface NextAction<T> {
        /** Runs one batch. */
        void perform(T[] batch);

        /** Calls addItem(null, this) again after the delay. */
        void runAgainAfter(long delayMillis);

        boolean willBeCalledAgainInFuture();
    }
}
