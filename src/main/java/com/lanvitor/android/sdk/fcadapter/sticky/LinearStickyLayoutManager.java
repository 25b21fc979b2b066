/*
 * Holds the constant that rows pass to StickyLayoutManager.LayoutParams.setSlm.
 */
package com.lanvitor.android.sdk.fcadapter.sticky;

/**
 * The linear section layout of StickyLayoutManager: the rows of a group are stacked one under the
 * other, below the group's header. Rows name it through StickyLayoutManager.LayoutParams.setSlm(ID).
 */
public final class LinearStickyLayoutManager {

    /**
     * The private constructor below keeps the class from being instantiated.
     */
    public static final int ID = 1;

    private LinearStickyLayoutManager() {
    }
}
