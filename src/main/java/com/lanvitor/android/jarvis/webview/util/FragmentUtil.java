package com.lanvitor.android.jarvis.webview.util;

import android.support.v4.app.Fragment;

public class FragmentUtil {

    /**
     * Returns whether the fragment is alive now.
     * <P>
     * A fragment that is null or detached is not alive.
     * @param fragment fragment
     * @return false if the fragment is null or detached
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        // A null fragment counts as not alive, so callers need no separate null check.
        if (fragment == null) {
            return false;
        }

        // Only the detached state is checked; a fragment that is attached but whose activity is
        // finishing still counts as alive.
        return !fragment.isDetached();
    }

}
