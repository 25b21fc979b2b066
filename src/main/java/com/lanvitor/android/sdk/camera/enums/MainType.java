/*
 * Four main modes; only TYPE_TAKE_PICTURE shows the camera screen's shutter button.
 */
package com.lanvitor.android.sdk.camera.enums;

/**
 * The kinds of camera plugin, shown as the camera's main modes.
 */
public enum MainType {
    TYPE_SCAN,
    TYPE_TAKE_SCAN,
    TYPE_TAKE_PICTURE,
    TYPE_AR
}
