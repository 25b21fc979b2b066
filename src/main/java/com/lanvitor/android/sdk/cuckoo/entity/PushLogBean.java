/*
 * Holds the log server's push request for this device's logs. It has only getters, so its fields
 * stay null unless something writes the fields directly.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * The push message by which the log server asks this device for its logs (日志回捞).
 */
public class PushLogBean {

    private String system;
    private String business;
    private String sessionId;

    public String getSystem() {
        return system;
    }

    public String getBusiness() {
        return business;
    }

    public String getSessionId() {
        return sessionId;
    }
}
