/*
 * Receives the outcome of a screen capture: a bitmap on success, or a failure signal.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.capture;

import android.graphics.Bitmap;

public interface CaptureListener {

    void onFinish(Bitmap bitmap);

    void onFail();

}
