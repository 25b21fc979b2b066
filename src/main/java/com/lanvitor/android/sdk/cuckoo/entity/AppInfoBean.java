/*
 * Holds the app details that are reported with logs. The class only has setters, which store
 * values without checks; unset fields stay null or 0.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * 应用信息：随日志上报的 App 基本信息
 */
public class AppInfoBean {

    private String bundleId;
    private String appVersion;
    private String appName;
    private String appChannel;
    private String appUUID;
    /**
     * env is a bare int here; the class gives its values no meaning.
     */
    private int env;
    private String signature;
    private long duration;

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppUUID(String appUUID) {
        this.appUUID = appUUID;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
