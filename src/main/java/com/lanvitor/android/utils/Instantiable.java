/*
 * Factory callback: newInstance supplies a fresh value whenever the pool needs one for T.
 */
package com.lanvitor.android.utils;

/**
 * Creates the value a pool keeps for a type.
 */
public interface Instantiable<T> {
    T newInstance();
}
