/*
 * Given a view and a callback id, returns the captured data as string key/value pairs.
 */
package com.lanvitor.android.hades;

import android.view.View;

import java.util.Map;

public interface CaptureDataListener {
    Map<String, String> captureData(View view, int callbackId);
}
