/*
 * Mirrors the index file as nested public maps: bundle name to NameInfo, then version string to
 * VersionInfo. deepCopy rebuilds every map and info object, so code can change the copy without
 * touching the original.
 */
package com.lanvitor.android.jarvis.webview.bundle.manager.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The index of the bundles on disk (jarvis-h5.idx): for each bundle name its versions, where each
 * lies, and the current one.
 */
public class JarvisWebviewBundleIdx {
    public Map<String, NameInfo> h5;

    public static class NameInfo {
        /**
         * A key into version. Nothing here checks that the key exists.
         */
        public String curVersion;
        public boolean enable;
        public Map<String, VersionInfo> version;
    }

    public static class VersionInfo {
        public String env;
        public String pathname;
        public String url;
        public String branch;
    }

    /** A copy that shares nothing with this index. */
    public JarvisWebviewBundleIdx deepCopy() {
        JarvisWebviewBundleIdx copy = new JarvisWebviewBundleIdx();
        if (h5 != null) {
            // A null map stays null in the copy, and a null NameInfo or VersionInfo is kept as a
            // null entry, so the copy has exactly the original's keys.
            copy.h5 = new HashMap<>();
            for (Map.Entry<String, NameInfo> entry : h5.entrySet()) {
                NameInfo from = entry.getValue();
                NameInfo to = null;
                if (from != null) {
                    to = new NameInfo();
                    // Strings are immutable, so sharing them is enough. Only the maps and info
                    // objects need new instances.
                    to.curVersion = from.curVersion;
                    to.enable = from.enable;
                    if (from.version != null) {
                        to.version = new HashMap<>();
                        for (Map.Entry<String, VersionInfo> v : from.version.entrySet()) {
                            VersionInfo info = null;
                            if (v.getValue() != null) {
                                info = new VersionInfo();
                                info.env = v.getValue().env;
                                info.pathname = v.getValue().pathname;
                                info.url = v.getValue().url;
                                info.branch = v.getValue().branch;
                            }
                            to.version.put(v.getKey(), info);
                        }
                    }
                }
                copy.h5.put(entry.getKey(), to);
            }
        }
        return copy;
    }
}
