/*
 * Starts the chat ui's date-based log under logDir through NimLog, with each file limited to 8 *
 * 1024 * 1024 = 8,388,608 bytes.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.wrapper.NimLog;

/**
 * The chat ui's log: a file a day in the given folder (the last seven kept, up to 8 MB each), also
 * shown in logcat.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void init(String logDir, int level) {
        NimLog.initDateNLog(null, logDir, "qiachat.log", 8 * 1024 * 1024, 7, level, true, null);
    }
}
