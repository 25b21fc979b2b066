/*
 * Single-method sink for an exception plus a descriptive text.
 */
package com.lanvitor.android.sdk.shareaction.log;

/**
 * Where the share engine reports a failure to prepare an image (the app's bug report service):
 * the failure and what was being shared when it happened.
 */
public interface ISendLog {
    void sendBugtags(Exception e, String content);
}
