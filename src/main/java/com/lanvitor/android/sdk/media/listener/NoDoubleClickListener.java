package com.lanvitor.android.sdk.media.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    /**
     * Window in milliseconds; a click must come strictly more than this long after the previous
     * one to be forwarded.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only forward the click if enough time has passed since the previous one
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            onNoDoubleClick(v);
        }
        // Updated even for swallowed clicks, so rapid repeated tapping keeps extending the block
        // until a full second passes without a click.
        lastClickTime = currentTime;
    }

    protected abstract void onNoDoubleClick(View v);
}
