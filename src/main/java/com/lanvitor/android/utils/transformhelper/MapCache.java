/*
 * Key-value store for transform results: get by origin value, put to record a result.
 */
package com.lanvitor.android.utils.transformhelper;

/**
 * Keeps transformed values by their origin.
 */
public interface MapCache<F, T> {
    T put(F key, T value);

    T get(F key);
}
