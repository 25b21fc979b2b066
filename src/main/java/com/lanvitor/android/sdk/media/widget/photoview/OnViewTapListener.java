/*
 * Callback for a confirmed single tap on a PhotoView, with coordinates in the view.
 */
package com.lanvitor.android.sdk.media.widget.photoview;

import android.view.View;

/**
 * A single tap on a PhotoView, at x, y of the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
