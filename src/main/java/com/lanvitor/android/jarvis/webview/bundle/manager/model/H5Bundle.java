/*
 * A plain record with public fields and no methods. The hub's JSON fills it, and callers read the
 * fields directly.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

/**
 * A bundle version the hub offers: its zip (repositoryZip) with the zip's MD5, and the online URL
 * of the same pages.
 */
public class H5Bundle {
    public String name;
    public String version;
    public String repositoryZip;
    public String md5;
    public String url;
}
