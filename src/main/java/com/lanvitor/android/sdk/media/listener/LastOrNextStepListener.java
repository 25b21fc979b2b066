/*
 * One-method callback fired when undo or redo may have changed availability.
 */
package com.lanvitor.android.sdk.media.listener;

/**
 * Told when undo or redo may have become possible or impossible.
 */
public interface LastOrNextStepListener {
    void lastOrNext();
}
