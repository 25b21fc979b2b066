/*
 * Collects items on a stack and, once the action has no delayed re-call left, drains them into
 * batches of at most limit items, newest first, each passed to perform.
 */
package com.lanvitor.android.utils.transformhelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

public final class MaxLimitIntegrable<F, T> implements Integrable<TransformInfo<F, T>> {

    private final int limit;

    public MaxLimitIntegrable(int limit) {
        this.limit = limit;
    }

    private final Stack<TransformInfo<F, T>> pending = new Stack<>();

    @Override
    public void addItem(TransformInfo<F, T> newItem, NextAction<TransformInfo<F, T>> action) {
        if (newItem == null) {
            // A null item marks a delayed re-call, and flushing waits until that was the action's
            // last scheduled one.
            if (!action.willBeCalledAgainInFuture()) {
                Set<TransformInfo<F, T>> batch = new HashSet<>();
                while (pending.size() > 0) {
                    // The HashSet drops a repeat of the same item; 7 pending with limit 3 give
                    // batches of 3, 3 and 1.
                    while (pending.size() > 0 && batch.size() < limit) {
                        batch.add(pending.pop());
                    }
                    action.perform(batch.toArray(new TransformInfo[batch.size()]));
                    batch.clear();
                }
            }
        } else {
            pending.add(newItem);
            action.runAgainAfter(100);
        }
    }

}
