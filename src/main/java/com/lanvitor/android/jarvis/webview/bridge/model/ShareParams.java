package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of H5ShareBridge (the share content itself comes from the page's shareBridge).
 */
@Keep
public final class ShareParams implements Serializable {
}
