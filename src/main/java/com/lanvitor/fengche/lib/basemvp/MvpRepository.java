/*
 * A single cancellation hook, with no data methods of its own.
 */
package com.lanvitor.fengche.lib.basemvp;

/**
 * Where a presenter's data comes from; cancelWork stops what it still has running.
 */
public interface MvpRepository {
    void cancelWork();
}
