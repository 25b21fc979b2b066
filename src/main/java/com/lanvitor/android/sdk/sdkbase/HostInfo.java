/*
 * Value holder filled once through its constructor; every field is final with only a getter, so a
 * HostInfo never changes after Sdk.init stores it. No argument is checked, so any may be null, and
 * BaseUrlSelector.select throws when buildType is.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Application;

/**
 * What the SDKs know of the host app: its Application, name, version, router scheme and build type.
 */
public final class HostInfo {

    private final Application application;
    private final String appName;
    private final String versionName;
    private final int versionCode;
    private final String scheme;
    private final BuildType buildType;

    public HostInfo(Application application, String appName, String versionName, int versionCode, String scheme, BuildType buildType) {
        this.application = application;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.scheme = scheme;
        this.buildType = buildType;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getScheme() {
        return scheme;
    }

    public BuildType getBuildType() {
        return buildType;
    }
}
