/*
 * Heap limit minus heap in use (total minus free); e.g. a limit of 256 MB, total 100 and free 40
 * leaves 196 MB.
 */
package com.lanvitor.android.sdk.shareaction.util;

/**
 * How much more the app's heap can take, in bytes.
 */
public class ShareMemoryUtil {

    public static long getAvailableMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
