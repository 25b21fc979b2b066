/*
 * Keeps a JSON index of downloaded H5 bundles in a file and in a lazily loaded static cache. For
 * each bundle name the index holds its versions (each with env, pathname and url), a current
 * version and an enabled flag. getIndex reads the file once and hands out deep copies, so callers
 * edit a private copy and must pass it to saveIndex. saveIndex writes a temp file, moves it to the
 * index path and only then replaces the cache. setCurrentVersion, setEnabled and pruneOldVersions
 * all follow this get, modify, save pattern, and compareVersions orders versions newest first.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvitor.android.jarvis.webview.bundle.manager.model.JarvisWebviewBundleIdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BundleIndex {
    /**
     * Last index read or saved, and null until the first getIndex. It is only assigned inside the
     * two synchronized methods and is never returned itself, only as deep copies.
     */
    private static volatile JarvisWebviewBundleIdx cachedIndex = null; // 全局唯一的 Index 实例


    /**
     * 获取最新的 Index
     *
     * @return 总是返回一个合法的对象
     */
    public synchronized static JarvisWebviewBundleIdx getIndex() {
        // This runs on the first call only. An empty file yields an empty index with an empty h5
        // map. A parse failure yields a fresh object whose h5 is filled in just below.
        if (cachedIndex == null) {
            String rawIdx = FileStore.readFile(H5BundleManager.indexFile);
            JarvisWebviewBundleIdx h5BundleIndex;

            if (TextUtils.isEmpty(rawIdx)) {
                h5BundleIndex = new JarvisWebviewBundleIdx();
                h5BundleIndex.h5 = new HashMap<>();
            } else {
                try {
                    h5BundleIndex = new Gson().fromJson(rawIdx, JarvisWebviewBundleIdx.class);
                } catch (Exception e) {
                    h5BundleIndex = new JarvisWebviewBundleIdx();

                    Log.e("Jarvis WebView Bundle", e.getMessage());
                }
                if (h5BundleIndex.h5 == null) {
                    h5BundleIndex.h5 = new HashMap<>();
                }
            }

            cachedIndex = h5BundleIndex;
        }

        // Each caller gets its own copy, so its edits reach neither the cache nor the file until
        // it calls saveIndex with that copy.
        return cachedIndex.deepCopy();
    }

    /**
     * 将最新的 Index 保存到持久化存储器
     *
     * @param index 不能为空
     * @return true if saved
     */
    static synchronized boolean saveIndex(JarvisWebviewBundleIdx index) {
        if (index == null) {
            throw new AssertionError();
        }

        // The copy is taken first so the caller's object can go on changing without affecting what
        // is written or cached.
        JarvisWebviewBundleIdx copy = index.deepCopy();

        String indexFile = H5BundleManager.indexFile;
        String tmpFile = indexFile + H5BundleManager.TMP_SUFFIX;

        // The content goes to the temp file first and is then moved to the index path. The cache
        // changes only when both steps report success, so after a failure getIndex still returns
        // the previous state.
        String content = new GsonBuilder().setPrettyPrinting().create().toJson(copy);
        if (FileStore.writeFile(tmpFile, content) && FileStore.moveFile(tmpFile, indexFile)) {
            cachedIndex = copy.deepCopy();
            return true;
        }

        return false;
    }

    /**
     * 在 Index 中设置当前版本
     */
    static boolean setCurrentVersion(String name, String version) {
        // An unknown name returns false without saving. A version that is not among the name's
        // keys leaves curVersion as it was, but the index is still saved and the save result is
        // returned.
        JarvisWebviewBundleIdx index = getIndex();

        if (index.h5 == null || !index.h5.containsKey(name)) {
            return false;
        }

        JarvisWebviewBundleIdx.NameInfo nameInfo = index.h5.get(name);

        List<VersionEntry> entries = new ArrayList<>();
        for (Map.Entry<String, JarvisWebviewBundleIdx.VersionInfo> entry : nameInfo.version.entrySet()) {
            entries.add(new VersionEntry(entry.getKey(), entry.getValue()));
        }

        boolean versionExists = false;
        for (VersionEntry entry : entries) {
            if (TextUtils.equals(entry.name, version)) {
                versionExists = true;
            }
        }

        if (versionExists) {
            nameInfo.curVersion = version;
        }

        return saveIndex(index);
    }

    /**
     * 在 Index 中设置 Enabled
     */
    static boolean setEnabled(String name, boolean enabled) {
        // An unknown name returns false without saving. Otherwise the flag is set on the copy and
        // persisted.
        JarvisWebviewBundleIdx index = getIndex();
        if (index.h5 == null || !index.h5.containsKey(name)) {
            return false;
        }

        JarvisWebviewBundleIdx.NameInfo nameInfo = index.h5.get(name);
        nameInfo.enable = enabled;

        return saveIndex(index);
    }

    /**
     * 删除 Index 中所有无效的版本项目
     */
    static boolean pruneOldVersions() {
        // For each name this keeps only the newest version in the current version's env and drops
        // every other version, including all versions of other envs. Dropped pathnames are deleted
        // only after the new index has been saved.
        List<String> toDelete = new ArrayList<>();
        JarvisWebviewBundleIdx index = getIndex();

        for (JarvisWebviewBundleIdx.NameInfo nameInfo : index.h5.values()) {
            // A name with no current version gets the first entry after the newest-first sort.
            // With no versions at all it gets the empty string and is then skipped below when no
            // entry matches.
            if (TextUtils.isEmpty(nameInfo.curVersion)) {
                List<VersionEntry> entries = new ArrayList<>();
                for (Map.Entry<String, JarvisWebviewBundleIdx.VersionInfo> entry : nameInfo.version.entrySet()) {
                    entries.add(new VersionEntry(entry.getKey(), entry.getValue()));
                }

                Collections.sort(entries, new Comparator<VersionEntry>() {
                    @Override
                    public int compare(VersionEntry e1, VersionEntry e2) {
                        return compareVersions(e1.name, e2.name);
                    }
                });

                if (entries.isEmpty()) {
                    nameInfo.curVersion = "";
                } else {
                    nameInfo.curVersion = entries.get(0).name;
                }
            }

            // When curVersion has no entry, or its entry has no env, the name is left untouched
            // and none of its versions are pruned.
            JarvisWebviewBundleIdx.VersionInfo currentEntry = nameInfo.version.get(nameInfo.curVersion);
            String currentEnv = currentEntry != null ? currentEntry.env : null;
            if (currentEnv == null) {
                // cur version is missing
                continue;
            }

            // 首先将版本按照 Env 来分类
            List<VersionEntry> currentEnvVersions = new ArrayList<>();
            List<VersionEntry> otherEnvVersions = new ArrayList<>();

            for (Map.Entry<String, JarvisWebviewBundleIdx.VersionInfo> entry : nameInfo.version.entrySet()) {
                VersionEntry versionEntry = new VersionEntry(entry.getKey(), entry.getValue());
                if (TextUtils.equals(versionEntry.env, currentEnv)) {
                    currentEnvVersions.add(versionEntry);
                } else {
                    otherEnvVersions.add(versionEntry);
                }
            }

            Collections.sort(currentEnvVersions, new Comparator<VersionEntry>() {
                @Override
                public int compare(VersionEntry e1, VersionEntry e2) {
                    return compareVersions(e1.name, e2.name);
                }
            });

            // Example: curVersion 1.2.0 in env prod, versions 1.2.0 and 1.3.0 in prod, and 1.4.0
            // in test. The list becomes [1.3.0, 1.2.0, 1.4.0], curVersion becomes 1.3.0, and 1.2.0
            // and 1.4.0 are pruned.
            currentEnvVersions.addAll(otherEnvVersions);

            List<VersionEntry> pruneEntries = new ArrayList<>();

            for (int i = 0; i < currentEnvVersions.size(); i++) {
                VersionEntry entry = currentEnvVersions.get(i);

                if (i == 0) {
                    // 当前同一环境版本取第一个
                    nameInfo.curVersion = entry.name;
                }

                if (i < 1) {
                    continue;
                }
                pruneEntries.add(entry);
            }

            // 移除无效的版本以及对应的文件
            for (VersionEntry entry : pruneEntries) {
                // Entries leave the copy here, but their files are only collected; they are
                // deleted after the saved index no longer lists them.
                nameInfo.version.remove(entry.name);
                toDelete.add(entry.pathname);
            }
        }

        // 保存新的索引
        if (saveIndex(index)) {
            // Deletion stops at the first file that fails and returns false, so later files stay
            // on disk.
            for (String deletePath : toDelete) {
                if (!FileStore.deleteFile(deletePath)) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Returns -1 when v1 is higher and 1 when it is lower, so sorting with it puts newer versions
     * first. It removes -beta and -rc, then compares dot-separated parts as longs, and only over
     * the parts both have. So 1.2 equals 1.2.5, and 1.2.0-beta equals 1.2.0. For 1.10.0 vs 1.9.3,
     * 10 minus 9 is positive, giving -1. A non-numeric part makes Long.valueOf throw
     * NumberFormatException, and empty input throws AssertionError.
     */
    static int compareVersions(String v1, String v2) {
        if (TextUtils.isEmpty(v1)) {
            throw new AssertionError();
        }
        if (TextUtils.isEmpty(v2)) {
            throw new AssertionError();
        }

        v1 = v1.replaceAll("-beta", "").replaceAll("-rc", "");
        v2 = v2.replaceAll("-beta", "").replaceAll("-rc", "");

        String[] n1 = v1.split("\\.");
        String[] n2 = v2.split("\\.");

        for (int i = 0; i < n1.length && i < n2.length; ++i) {
            long diff = Long.valueOf(n1[i]) - Long.valueOf(n2[i]);
            if (diff > 0) {
                return -1;
            }
            if (diff < 0) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * -beta is checked before -rc, so a version string containing both maps to debug.
     */
    static String channelOf(String version) {
        if (TextUtils.isEmpty(version)) {
            throw new AssertionError();
        }

        if (version.contains("-beta")) {
            return "debug";
        } else if (version.contains("-rc")) {
            return "preview";
        } else {
            return "release";
        }

    }


    /**
     * Flattened copy of one version map entry, pairing its key (the version string) with that
     * entry's env, pathname and url for sorting and pruning.
     */
    static class VersionEntry {
        private String name;
        private String pathname;
        private String url;
        private String env;


        private VersionEntry(String name, JarvisWebviewBundleIdx.VersionInfo info) {
            this.name = name;
            this.env = info.env;
            this.pathname = info.pathname;
            this.url = info.url;
        }
    }
}
