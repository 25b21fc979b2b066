/*
 * Narrows Callable by redeclaring both calls without a throws clause, so callers need no
 * try/catch.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

/**
 * A {@link Callable} that parsed without error, so calling it throws no checked exception.
 */
public interface NoExceptionCallable<T> extends Callable<T> {
    @Override
    T call(Context context);

    @Override
    T call(Context context, Callback callback);
}
