/*
 * Static shortcut that sends an exception to ExceptionManager's current report.
 */
package com.lanvitor.hawkeye.constraint.exception;

public class ExceptionUtil {

    public static void report(Exception e) {
        ExceptionManager.getInstance().report(e);
    }
}
