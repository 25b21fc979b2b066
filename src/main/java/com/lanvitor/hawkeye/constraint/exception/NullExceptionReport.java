/*
 * Fallback report that only logs the exception at error level with an empty message.
 */
package com.lanvitor.hawkeye.constraint.exception;

import android.util.Log;

public class NullExceptionReport implements ExceptionReport {

    @Override
    public void report(Exception e) {
        Log.e("NullExceptionReport", "", e);
    }
}
