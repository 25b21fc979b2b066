/*
 * Builder-made holder of five URLs that reads the host's build type on every select(), so the
 * answer follows Sdk's current HostInfo. A URL never set stays null, and select returns null when
 * that one is chosen.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.text.TextUtils;

/**
 * One back-end's base URL for each build type; select() gives the one of the host's build type.
 * A non-empty custom URL wins over all; a TEST build without its own URL uses the DEV one.
 */
public final class BaseUrlSelector {

    private final String devUrl;
    private final String testUrl;
    private final String preUrl;
    private final String prodUrl;
    private final String customUrl;

    private BaseUrlSelector(Builder builder) {
        devUrl = builder.devUrl;
        testUrl = builder.testUrl;
        preUrl = builder.preUrl;
        prodUrl = builder.prodUrl;
        customUrl = builder.customUrl;
    }

    public String select() {
        if (!TextUtils.isEmpty(customUrl)) {
            return customUrl;
        }
        // Needs Sdk.init to have run: a null HostInfo or a null build type throws
        // NullPointerException here.
        switch (Sdk.getHostInfo().getBuildType()) {
            case DEV:
                return devUrl;
            case TEST:
                // Empty and null both fall back: with testUrl unset and devUrl "a", a TEST build
                // gets "a".
                return TextUtils.isEmpty(testUrl) ? devUrl : testUrl;
            case PRE:
                return preUrl;
            // PROD lands here; unlike TEST, a PRE build with no preUrl gets null, not another URL.
            default:
                return prodUrl;
        }
    }

    public static final class Builder {
        private String devUrl;
        private String testUrl;
        private String preUrl;
        private String prodUrl;
        private String customUrl;

        public Builder setDevUrl(String url) {
            devUrl = url;
            return this;
        }

        public Builder setTestUrl(String url) {
            testUrl = url;
            return this;
        }

        public Builder setPreUrl(String url) {
            preUrl = url;
            return this;
        }

        public Builder setProdUrl(String url) {
            prodUrl = url;
            return this;
        }

        public Builder setCustomUrl(String url) {
            customUrl = url;
            return this;
        }

        /**
         * The selector copies the builder's fields, so setters called after build do not change
         * it.
         */
        public BaseUrlSelector build() {
            return new BaseUrlSelector(this);
        }
    }
}
