/*
 * Reports two strings, the H5 jockey version and the platform, as a Serializable result; both stay
 * null until their setters are called.
 */
package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public final class ResultJockeyVersionItem implements Serializable {
    private String H5JockeyVersion;
    private String platform;

    public String getH5JockeyVersion() {
        return H5JockeyVersion;
    }

    /**
     * The field name starts with a capital H, so the setter can assign it without this., because
     * the parameter name differs only in case.
     */
    public void setH5JockeyVersion(String h5JockeyVersion) {
        H5JockeyVersion = h5JockeyVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
