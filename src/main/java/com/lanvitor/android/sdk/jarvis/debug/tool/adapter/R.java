package com.lanvitor.android.sdk.jarvis.debug.tool.adapter;

public final class R {
    private R() {

    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689508;
    }

}
