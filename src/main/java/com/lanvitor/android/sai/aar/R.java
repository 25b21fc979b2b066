package com.lanvitor.android.sai.aar;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int sai_network_security_config = 2131886086;

        private xml() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689508;

        private string() {
        }
    }

    public static final class raw {
        public static final int scs_ca_pem = 2131623945;

        private raw() {
        }
    }
}
