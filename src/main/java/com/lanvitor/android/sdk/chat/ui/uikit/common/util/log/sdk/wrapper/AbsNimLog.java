/*
 * Routes static logging calls to one shared LogBase held in a static field, and prefixes each tag
 * with the process name when one is set. A subclass supplies the LogBase through init, which must
 * run before any v, d, i, w, e, ui, core or test call, because those methods call the field
 * without a null check. Only tryFlush tolerates a logger that has not been set. Message text
 * passes through buildMessage unchanged.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.wrapper;

import android.text.TextUtils;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.LogBase;

public abstract class AbsNimLog {
    /**
     * Shared by every caller and replaced on each init; it stays null until the first init.
     */
    private static LogBase log;
    private static String process;

    /**
     * Stores the logger and the process before passing the other settings to LogBase.init, so tags
     * built by later calls already carry the process.
     */
    protected static void init(LogBase log, String process, String path, String fileCachePath, int fileSize, int fileCount, final int level, final boolean consoleUse, final LogBase.LogInterceptor logInterceptor) {
        AbsNimLog.log = log;
        AbsNimLog.process = process;
        AbsNimLog.log.init(path, fileCachePath, fileSize, fileCount, level, consoleUse, logInterceptor);
    }

    public static void tryFlush() {
        if (log != null) {
            log.tryFlush();
        }
    }

    public static LogBase getLog() {
        return log;
    }

    public static void v(String tag, String content) {
        log.v(buildTag(tag), buildMessage(content));
    }

    public static void v(String tag, String content, Throwable e) {
        log.v(buildTag(tag), buildMessage(content), e);
    }

    public static void d(String tag, String content) {
        log.d(buildTag(tag), buildMessage(content));
    }

    public static void d(String tag, String content, Throwable e) {
        log.d(buildTag(tag), buildMessage(content), e);
    }

    public static void i(String tag, String content) {
        log.i(buildTag(tag), buildMessage(content));
    }

    public static void i(String tag, String content, Throwable e) {
        log.i(buildTag(tag), buildMessage(content), e);
    }

    public static void w(String tag, String content) {
        log.w(buildTag(tag), buildMessage(content));
    }

    public static void w(String tag, String content, Throwable e) {
        log.w(buildTag(tag), buildMessage(content), e);
    }

    /**
     * Logs the exception with an empty message body.
     */
    public static void w(String tag, Throwable e) {
        log.w(buildTag(tag), buildMessage(""), e);
    }

    public static void e(String tag, String content) {
        log.e(buildTag(tag), buildMessage(content));
    }

    public static void e(String tag, String content, Throwable e) {
        log.e(buildTag(tag), buildMessage(content), e);
    }

    /**
     * ui and core log at info level and test at debug level, each under its fixed tag.
     */
    public static void ui(String content) {
        log.i(buildTag("ui"), buildMessage(content));
    }

    public static void core(String content) {
        log.i(buildTag("core"), buildMessage(content));
    }

    public static void test(String content) {
        log.d(buildTag("test"), buildMessage(content));
    }

    /**
     * For process "push" and tag "Chat" the result is "[push]Chat"; a null or empty process leaves
     * the tag as given.
     */
    protected static String buildTag(String tag) {
        if (!TextUtils.isEmpty(process)) {
            return "[" + process + "]" + tag;
        } else {
            return tag;
        }
    }

    public static String buildMessage(String msg) {
        return msg;
    }
}
