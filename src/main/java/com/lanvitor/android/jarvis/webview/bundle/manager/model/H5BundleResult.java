/*
 * Holds lists filled from the hub. Each extra entry pairs a bundle name with an enable flag, and
 * that flag is false when absent.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

import java.util.List;

/**
 * The hub's answer to the app's bundles: the versions to download and which bundles are enabled.
 */
public class H5BundleResult {
    public List<H5Bundle> items;
    public List<BundleEnableInfo> extra;

    public static class BundleEnableInfo {
        public String name;
        public boolean enable;
    }
}
