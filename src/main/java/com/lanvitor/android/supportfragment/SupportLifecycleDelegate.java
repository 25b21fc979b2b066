/*
 * Holds one static list of SupportLifecycleCallbacks shared across the process; callbacks() hands
 * out a copy, so a listener may unregister while that copy is iterated.
 */
package com.lanvitor.android.supportfragment;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class SupportLifecycleDelegate {

    private static ArrayList<SupportLifecycleCallbacks> callbacks = new ArrayList<>();

    public static void registerSupportLifecycleCallbacks(@NonNull SupportLifecycleCallbacks listener){
        // Duplicates are kept, and unregistering removes only the first match.
        callbacks.add(listener);
    }

    public static void unregisterSupportLifecycleCallbacks(@NonNull SupportLifecycleCallbacks listener){
        callbacks.remove(listener);
    }

    /** Snapshot for the visibility dispatch, so callbacks may unregister while being called. */
    static ArrayList<SupportLifecycleCallbacks> callbacks() {
        return new ArrayList<>(callbacks);
    }
}
