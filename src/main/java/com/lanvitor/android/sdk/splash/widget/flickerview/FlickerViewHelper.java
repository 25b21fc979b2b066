package com.lanvitor.android.sdk.splash.widget.flickerview;

import android.view.View;

public class FlickerViewHelper {

    /**
     * Told when a FlickerViewBase view is laid out and its animation can be set up.
     */
    public interface AnimationSetupCallback {
        void onSetupAnimation(View target);
    }
}
