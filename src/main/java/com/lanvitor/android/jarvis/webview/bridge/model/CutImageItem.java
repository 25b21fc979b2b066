package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Parameters of CutImageBridge, handed on as they are to the route that crops the image.
 */
@Keep
public final class CutImageItem implements Serializable {
}
