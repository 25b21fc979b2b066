/*
 * Initialises each listed class by name when this class is first loaded, since Class.forName runs
 * their static blocks; a missing class is logged and the rest still load.
 */
package com.lanvitor.android.annotation.core;

import android.util.Log;

/**
 * Loaded by name from {@link Nara}: loading each generated collection class runs its static block,
 * which registers its descriptors in the caches. A collection whose module is not in the build is
 * skipped.
 */
final class CompilerCollection$AnnotationClassInit {
    private static final String[] COLLECTIONS = {
            "com.lanvitor.android.annotation.core.CompilerCollection$Method1551947557147_",
            "com.lanvitor.android.annotation.core.CompilerCollection$MethodSdkBaseDataUpload_",
    };

    static {
        for (String name : COLLECTIONS) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                // Only ClassNotFoundException is caught; an error thrown by a static block passes
                // through.
                Log.w("lanvitor", "annotation collection not in the build: " + name);
            }
        }
    }

    private CompilerCollection$AnnotationClassInit() {
    }
}
