/*
 * Two ways to run a parsed route: the plain call may throw any exception, while the callback form
 * declares none.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

/**
 * What {@link Router#parse} gives back: a route ready to run.
 */
public interface Callable<T> {
    T call(Context context) throws Exception;

    /**
     * Registers the callback under the call's request code, then runs it.
     */
    T call(Context context, Callback callback);
}
