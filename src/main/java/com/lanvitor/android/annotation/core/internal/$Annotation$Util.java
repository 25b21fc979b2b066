/*
 * Null-safe equality helper with static methods only; the private constructor keeps the class from
 * being instantiated.
 */
package com.lanvitor.android.annotation.core.internal;

/**
 * Helpers for the generated annotation implementations.
 */
public final class $Annotation$Util {
    private $Annotation$Util() {
    }

    /** Null-safe equality of two member values. */
    public static boolean objectEquals(Object a, Object b) {
        // Two nulls are equal and a null never equals a non-null; otherwise a's own equals
        // decides, so objectEquals("x", "x") is true and objectEquals(null, "x") is false.
        return a == null ? b == null : a.equals(b);
    }
}
