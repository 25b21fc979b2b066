/*
 * Collects details about one share attempt in a static ShareFollowField. When beginSendBugtags is
 * called, it passes them with the recorded exception to the registered ISendLog. Until addISendLog
 * gets a non-null listener, no field set exists and every add method does nothing.
 */
package com.lanvitor.android.sdk.shareaction.log;

/**
 * 用于记录分享中遇到的问题的上报
 */

public class ShareSendLogger {
    private static ISendLog sISendLog;
    private static ShareFollowField sFollowField;

    public ShareSendLogger() {}

    /**
     * 添加发送日志的监听
     * @param ISendLog
     */
    public static void addISendLog(ISendLog ISendLog) {
        // Each non-null registration replaces the field set with a new one, dropping values
        // gathered before; passing null keeps the old set but stops sending.
        sISendLog = ISendLog;
        if(sISendLog != null) {
            sFollowField = new ShareFollowField();
        }
    }

    /**
     * 开始发送日志
     */
    public static void beginSendBugtags() {
        // Sends only when both the listener and the field set exist; values are not cleared here,
        // so they carry into the next report unless clearContent is called.
        if(sISendLog != null && sFollowField != null) {
            sISendLog.sendBugtags(sFollowField.e, sFollowField.toString());
        }
    }

    public static void clearContent() {
        if(sFollowField != null){
            sFollowField.clearContent();
        }
    }

    public static void addImageUrl(String imageUrl) {
        if(sFollowField != null) {
            sFollowField.imageUrl = imageUrl;
        }
    }

    public static void addImageLocalPath(String imageLocalPath) {
        if(sFollowField != null) {
            sFollowField.imageLocalPath = imageLocalPath;
        }
    }

    public static void addCacheFileFolderSize(String cacheFileFolderSize) {
        if(sFollowField != null) {
            sFollowField.cacheFileFolderSize = cacheFileFolderSize;
        }
    }

    public static void addAvailableMemorySize(String availableMemorySize) {
        if(sFollowField != null) {
            sFollowField.availableMemorySize = availableMemorySize;
        }
    }

    public static void addException(Exception e) {
        if(sFollowField != null) {
            sFollowField.e = e;
        }
    }
}
