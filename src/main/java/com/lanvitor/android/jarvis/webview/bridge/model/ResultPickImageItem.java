package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * CapturePicBridge's answer, as the photo route gives it.
 */
@Keep
public final class ResultPickImageItem implements Serializable {
}
