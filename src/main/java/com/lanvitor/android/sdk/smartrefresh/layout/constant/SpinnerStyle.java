package com.lanvitor.android.sdk.smartrefresh.layout.constant;

/**
 * How the header moves while pulled: Translate slides it down above the content.
 */
public enum SpinnerStyle {
    Translate
}
