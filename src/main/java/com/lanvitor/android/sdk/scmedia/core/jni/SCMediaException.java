/*
 * Checked exception carrying only a message, with no cause.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

/**
 * What the native core throws.
 */
public class SCMediaException extends Exception {

    public SCMediaException(String message) {
        super(message);
    }
}
