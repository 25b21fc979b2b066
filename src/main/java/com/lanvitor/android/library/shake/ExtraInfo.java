/*
 * Optional ShakeCenter settings: a custom host for the service URL selector, the auth value sent
 * with config requests, and a scheme.
 */
package com.lanvitor.android.library.shake;

import android.text.TextUtils;

import com.lanvitor.android.sdk.sdkbase.Sdk;

public class ExtraInfo {

    /**
     * The getters read the builder's fields at call time, so setter calls made later on the
     * builder from getBuilder also change this instance.
     */
    private final Builder builder;

    public String getCustomHost() {
        return builder.customHost;
    }

    public String getSeriviceAuth() {
        return builder.serviceAuth;
    }

    /**
     * Falls back to the host app's scheme from Sdk when the builder's scheme is null or empty.
     */
    public String getScheme() {
        return !TextUtils.isEmpty(builder.scheme)?builder.scheme: Sdk.getHostInfo().getScheme();
    }

    private ExtraInfo(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        private String customHost;
        private String serviceAuth;
        private String scheme;

        public Builder setCustomHost(String customHost) {
            this.customHost = customHost;
            return this;
        }

        public Builder setServiceAuth(String serviceAuth) {
            this.serviceAuth = serviceAuth;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public ExtraInfo build() {
            return new ExtraInfo(this);
        }
    }
}
