package com.lanvitor.android.sdk.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/**
 * What a header may ask of the layout that holds it.
 */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();

    /**
     * Fills the area the header uncovers with the colour.
     */
    RefreshKernel requestDrawBackgroundFor(RefreshHeader header, int backgroundColor);
}
