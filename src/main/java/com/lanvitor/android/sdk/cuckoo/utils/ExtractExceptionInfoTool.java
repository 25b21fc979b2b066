/*
 * Turns a throwable into what a crash or ANR record keeps: its deepest cause and its full printed
 * trace.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * What a crash or ANR record keeps of a throwable.
 */
public class ExtractExceptionInfoTool {

    /**
     * The root cause: the end of the cause chain.
     */
    public Throwable getCause(Throwable throwable) {
        Throwable cause = throwable;
        // Also stops when a throwable names itself as its cause, which would otherwise loop
        // forever; a throwable without a cause is returned as is.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }

    /**
     * The whole stack trace, causes included, as printStackTrace writes it.
     */
    public String getStackTraceInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
