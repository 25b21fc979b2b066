package com.lanvitor.android.sdk.morty.memory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    private R() {}

    public static final class string {
        private string() {}

        // The application name.
        public static final int app_name = 0x7f0f0024;

    }
}
