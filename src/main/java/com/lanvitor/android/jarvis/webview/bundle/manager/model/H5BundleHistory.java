/*
 * Mirrors H5Bundle field for field, so an earlier version can be turned into one and handled like
 * a current offer.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

import java.util.List;

/**
 * An earlier version of a bundle, as the hub lists them.
 */
public class H5BundleHistory {
    public String name;
    public String version;
    public String repositoryZip;
    public String md5;
    public String url;

    public H5Bundle transform2H5Bundle() {
        H5Bundle bundle = new H5Bundle();
        bundle.name = name;
        bundle.version = version;
        bundle.repositoryZip = repositoryZip;
        bundle.md5 = md5;
        bundle.url = url;
        return bundle;
    }

    /**
     * Wrapper that matches the hub's answer, in which the list sits under value.
     */
    public static class Items {
        public List<H5BundleHistory> value;
    }
}
