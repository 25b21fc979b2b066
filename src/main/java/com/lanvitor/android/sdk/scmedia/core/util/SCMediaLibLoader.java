/*
 * Loads each named library in order under a class-wide lock; once a call has finished, later calls
 * return at once, even with other library names.
 */
package com.lanvitor.android.sdk.scmedia.core.util;

/**
 * Loads the core's native libraries, once a process.
 */
public class SCMediaLibLoader {

    private static boolean loaded;

    public static synchronized void loadLibrariesOnce(String... libraries) {
        if (loaded) {
            return;
        }
        for (String library : libraries) {
            System.loadLibrary(library);
        }
        // Set only after every load succeeds, so a throwing load leaves a later call to try the
        // whole list again.
        loaded = true;
    }
}
