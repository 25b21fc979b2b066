package com.lanvitor.android.sdk.storage;

public final class R {

    public static final class string {

        public static final int app_name = 0x7f0f0024;

        private string() {

        }

    }

    private R() {

    }

}
