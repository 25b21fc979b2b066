/*
 * Thin wrapper over View.generateViewId, which needs API level 17 or later.
 */
package com.lanvitor.lib.maket.copydialog.utils;

import android.view.View;

/**
 * Ids for views made in code.
 */
public class ViewIdUtils {

    /**
     * An id that no other view id of the app uses (the platform's generator).
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
