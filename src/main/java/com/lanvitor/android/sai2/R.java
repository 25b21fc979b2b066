package com.lanvitor.android.sai2;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int scs_ca_pem = 2131623945;
        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689508;

        private string() {
        }
    }
}
