/*
 * Receives the tapped entry's view and its index in the row.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget.popwindow;

import android.view.View;

/**
 * Told which entry of a sheet's row was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
