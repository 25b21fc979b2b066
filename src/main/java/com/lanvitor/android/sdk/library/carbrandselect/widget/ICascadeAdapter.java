package com.lanvitor.android.sdk.library.carbrandselect.widget;

/**
 * Interface of the cascade adapter
 */
public interface ICascadeAdapter {
    /**
     * Resets the adapter's current selection so nothing remains selected.
     */
    void clearSelected();
}
