/*
 * LRU eviction over one folder, kept entirely in file modification times: touch stamps the file as
 * newest, sums the complete files beside it, sorts them oldest first and deletes from the front
 * until the sum fits maxSize. touch is synchronized, so touches through one instance never
 * interleave.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the complete files of the cache folder under a total size: a touched file becomes the newest,
 * and the least recently used ones are deleted until the rest fits. Files still downloading
 * (".download") are neither counted nor deleted.
 */
public class TotalSizeLruDiskUsage implements DiskUsage {

    private final long maxSize;

    /**
     * Compared with summed File.length values, so it is a byte count; zero or a negative value
     * throws at construction.
     */
    public TotalSizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void touch(File file) {
        // A missing file is ignored: nothing is stamped and nothing is evicted.
        if (!file.exists()) {
            return;
        }
        // Stamping past the folder's newest time keeps order within one millisecond: if another
        // file was stamped at 1000 and the clock still reads 1000, this one gets 1001, so the sort
        // below puts it last.
        file.setLastModified(Math.max(System.currentTimeMillis(), lastModifiedIn(file.getParentFile()) + 1));
        List<File> files = new ArrayList<>();
        long total = 0;
        for (File each : listOrEmpty(file.getParentFile())) {
            // Partial ".download" files and subfolders are left out of both the total and the
            // deletion list.
            if (each.isFile() && !each.getName().endsWith(".download")) {
                files.add(each);
                total += each.length();
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Oldest first, stopping once the total fits: with maxSize 100 and files of 60, 50 and 40
        // bytes in age order, deleting the 60 leaves 90 and the loop stops. The touched file sorts
        // last, so it is deleted only if the files before it cannot bring the total down.
        for (File oldest : files) {
            if (total <= maxSize) {
                break;
            }
            long length = oldest.length();
            // A failed delete leaves the total unchanged, and the loop goes on to the next oldest.
            if (oldest.delete()) {
                total -= length;
            }
        }
    }

    /** The newest time in the folder: a touch moves past it, so that touches in one millisecond keep their order. */
    private static long lastModifiedIn(File dir) {
        long newest = 0;
        for (File each : listOrEmpty(dir)) {
            newest = Math.max(newest, each.lastModified());
        }
        return newest;
    }

    /**
     * A null folder or a failed listing gives an empty list, so touch then sums and deletes
     * nothing.
     */
    private static List<File> listOrEmpty(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }
}
