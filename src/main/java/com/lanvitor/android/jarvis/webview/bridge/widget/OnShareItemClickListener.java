/*
 * Implemented by whoever shows the share sheet. It receives the tapped MenuItem and that entry's
 * index.
 */
package com.lanvitor.android.jarvis.webview.bridge.widget;

import com.lanvitor.android.jarvis.webview.bridge.model.MenuItem;

/**
 * Told which platform of the share sheet was tapped.
 */
public interface OnShareItemClickListener {

    void onItemClick(MenuItem item, int position);
}
