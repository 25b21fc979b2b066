package com.lanvitor.android.sdk.scmedia.core;

public final class R {

    private R() {
    }

    public final static class string {
        private string() {
        }

        public final static int app_name = 2131689508;

    }
}
