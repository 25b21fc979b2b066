package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * CutImageBridge's answer, as the cropping route gives it.
 */
@Keep
public final class ResultCutImageItem implements Serializable {
}
