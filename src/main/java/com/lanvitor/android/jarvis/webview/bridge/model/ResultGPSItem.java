package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.util.HashMap;

/**
 * GPSBridge's answer, as the location route gives it: the route's answer map (hasPermission, latitude, longitude
 * …), which the container writes to the page as this type.
 */
@Keep
public final class ResultGPSItem extends HashMap<String, Object> {
}
