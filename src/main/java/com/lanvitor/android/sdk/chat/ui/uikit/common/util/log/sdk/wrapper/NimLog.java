/*
 * Chooses which LogBase implementation backs the shared logger: initNLog installs NLogImpl and
 * initDateNLog installs NDateLogImpl, both with the same settings. Each call replaces the logger
 * that an earlier call installed.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.wrapper;

import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.LogBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.NDateLogImpl;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.log.sdk.NLogImpl;

public class NimLog extends AbsNimLog {

    public static void initNLog(String process, String directory, String fileName,int fileMaxSize, int fileCount, int logLevel, boolean consoleLog, LogBase.LogInterceptor logInterceptor) {
        // directory fills the path slot of init and fileName fills its fileCachePath slot.
        init(new NLogImpl(), process, directory, fileName,fileMaxSize,fileCount, logLevel, consoleLog, logInterceptor);
    }

    public static void initDateNLog(String process, String directory, String fileName,int fileMaxSize, int fileCount, int logLevel, boolean consoleLog, LogBase.LogInterceptor logInterceptor) {
        init(new NDateLogImpl(), process, directory, fileName,fileMaxSize,fileCount, logLevel, consoleLog, logInterceptor);
    }
}
