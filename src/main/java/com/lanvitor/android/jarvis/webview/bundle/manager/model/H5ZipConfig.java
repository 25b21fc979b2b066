/*
 * Holds only public strings matching the keys of the zip's description. Any key that is missing
 * leaves its field null.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

/**
 * The description a bundle zip carries (mista.json): its name, version, env, branch and online URL.
 */
public class H5ZipConfig {
    public String name;
    public String version;
    public String env;
    public String branch;
    public String url;
}
