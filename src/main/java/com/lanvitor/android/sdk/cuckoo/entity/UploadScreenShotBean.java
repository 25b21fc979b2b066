/*
 * Pairs a trackId with the URL of a screenshot, so the two can be reported together.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * 截图地址上报：trackId 与截图的 url
 */
public class UploadScreenShotBean {

    private String trackId;
    private String screenshotUrl;

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }
}
