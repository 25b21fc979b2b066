/*
 * Four environments, from development to production, that BaseUrlSelector switches on.
 */
package com.lanvitor.android.sdk.sdkbase;

/**
 * The host app's build environment; the SDKs pick their back-end by it.
 */
public enum BuildType {
    DEV, TEST, PRE, PROD
}
