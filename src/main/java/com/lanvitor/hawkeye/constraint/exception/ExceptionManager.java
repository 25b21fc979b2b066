/*
 * Process-wide ExceptionReport that forwards each report to a replaceable delegate. When no
 * delegate is set, it falls back to a logging NullExceptionReport. The nested holder class defers
 * creating the instance until getInstance first runs, and class initialization makes that creation
 * thread-safe.
 */
package com.lanvitor.hawkeye.constraint.exception;

public class ExceptionManager implements ExceptionReport {

    private ExceptionReport realReport;

    private ExceptionManager() {
    }

    static class InstanceHolder {
        private static final ExceptionManager INSTANCE = new ExceptionManager();
    }

    public static ExceptionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ExceptionReport getReport() {
        // Also covers setRealReport(null): the next report call reinstalls the logging fallback.
        if (realReport == null) {
            realReport = new NullExceptionReport();
        }
        return realReport;
    }

    public void setRealReport(ExceptionReport report) {
        this.realReport = report;
    }

    @Override
    public void report(Exception e) {
        getReport().report(e);
    }
}
