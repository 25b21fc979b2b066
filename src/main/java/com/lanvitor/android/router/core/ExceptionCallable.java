/*
 * Holds an exception and a message, and calling it does no work but throws the stored exception.
 * call(Context) throws it directly; the callback variant wraps it in a RuntimeException because
 * that override declares no checked exception.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

/**
 * 调用{@link ExceptionCallable#call(Context)}方法，将会抛出一个异常
 */

public final class ExceptionCallable implements Callable<Void> {
    private final Exception cause;
    private final String message;

    public ExceptionCallable(Exception exception) {
        // The message defaults to the exception's own.
        this(exception, exception.getMessage());
    }

    ExceptionCallable(Exception exception, String message) {
        this.cause = exception;
        this.message = message;
    }

    public Exception getCause() {
        return cause;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Void call(Context context) throws Exception {
        throw cause;
    }

    @Override
    public Void call(Context context, Callback callback) {
        throw new RuntimeException(cause);
    }

}
