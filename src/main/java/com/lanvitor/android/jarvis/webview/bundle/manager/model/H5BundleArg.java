/*
 * Two public strings sent for each bundle name.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

/**
 * What the app holds of one bundle, sent to the hub when it asks for updates.
 */
public class H5BundleArg {
    public String version;
    public String env;
}
