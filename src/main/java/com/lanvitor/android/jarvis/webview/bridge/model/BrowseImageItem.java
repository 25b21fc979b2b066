package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of BrowsePicBridge, handed on as they are to the route that shows the gallery.
 */
@Keep
public final class BrowseImageItem implements Serializable {
}
