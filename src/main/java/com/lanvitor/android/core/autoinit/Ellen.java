/*
 * Holds the shared sentinel object; callers compare against it with == to tell "no provider
 * answered" from a real value, including null.
 */
package com.lanvitor.android.core.autoinit;

/**
 * Constants of the init framework.
 */
public final class Ellen {
    /** Answer of a provider chain that no provider could resolve. */
    public static final Object UNDEFINED_PARAM = new Object();

    private Ellen() {
    }
}
