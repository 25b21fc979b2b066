/*
 * Batch transform: newOriginDataArray supplies typed input arrays, and onTransform maps them
 * position for position.
 */
package com.lanvitor.android.utils.transformhelper;

/**
 * Transforms a batch of values off the main thread; the result array is in the order of the input.
 */
public interface Transformable<F, T> {
    T[] onTransform(F[] from);

    F[] newOriginDataArray(int length);
}
