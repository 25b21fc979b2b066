/*
 * Listener for SupportFragment events: a lazy view-init call with the saved state, and visible and
 * invisible calls, each naming the affected fragment.
 */
package com.lanvitor.android.supportfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface SupportLifecycleCallbacks {
    /**
     * Lazy initial
     */
    void onLazyInitView(SupportFragment fragment, @Nullable Bundle savedInstanceState);

    /**
     * Fragment visibility change listener.
     */
    void onSupportVisible(SupportFragment fragment);

    void onSupportInvisible(SupportFragment fragment);
}
