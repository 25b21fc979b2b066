package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * GPSBridge's answer, as the location route gives it.
 */
@Keep
public final class ResultGPSItem implements Serializable {
}
