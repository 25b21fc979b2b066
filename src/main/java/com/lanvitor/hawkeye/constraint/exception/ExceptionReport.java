/*
 * Callback that receives exceptions; ExceptionManager delegates to the installed implementation.
 */
package com.lanvitor.hawkeye.constraint.exception;

public interface ExceptionReport {

    void report(Exception e);
}
