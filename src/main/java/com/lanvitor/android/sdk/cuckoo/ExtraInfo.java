/*
 * Holds SDK options set through a fluent Builder. ExtraInfo keeps the Builder itself rather than
 * copying its fields. Setters called later on that Builder, including one obtained from
 * getBuilder(), therefore change what every getter returns.
 */
package com.lanvitor.android.sdk.cuckoo;

public class ExtraInfo {

    private final Builder builder;

    private ExtraInfo(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the live Builder; changing it changes this ExtraInfo and any other ExtraInfo built
     * from the same Builder.
     */
    public Builder getBuilder() {
        return builder;
    }

    public String getCustomHost() {
        return builder.customHost;
    }

    public String getAppChannel() {
        return builder.appChannel;
    }

    public long getUploadThreshold() {
        return builder.uploadThreshold;
    }

    public boolean isCrashCollectEnable() {
        return builder.crashCollectEnable;
    }

    public boolean isANRCollectEnable() {
        return builder.anrCollectEnable;
    }

    public boolean isSettingIsNative() {
        return builder.settingIsNative;
    }

    public boolean isDebugExceptionDialogEnable() {
        return builder.isDebugExceptionDialogEnable;
    }

    /**
     * Defaults are no custom host or channel and a threshold of 5242880 (5 × 1024 × 1024).
     * settingIsNative is off, crash collection is on, ANR collection is off and the debug
     * exception dialog is on.
     */
    public static class Builder {
        private String customHost;
        private String appChannel;
        private long uploadThreshold = 5242880L;
        private boolean settingIsNative;
        private boolean crashCollectEnable = true;
        private boolean anrCollectEnable = false;
        private boolean isDebugExceptionDialogEnable = true;

        public Builder setCustomHost(String host) {
            this.customHost = host;
            return this;
        }

        public Builder setUploadThreshold(long threshold) {
            this.uploadThreshold = threshold;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public Builder enableSettingIsNative(boolean enable) {
            this.settingIsNative = enable;
            return this;
        }

        /**
         * enable crash collect
         * @param enable if open crash collect
         * @return builder
         */
        public Builder enableCrashCollect(boolean enable) {
            this.crashCollectEnable = enable;
            return this;
        }

        /**
         * enable ANR collect
         *
         * @param enable if open ANR Collection
         * @return builder
         */
        public Builder enableAnrCollet(boolean enable) {
            this.anrCollectEnable = enable;
            return this;
        }

        /**
         * enable the Dialog which shows when catch a crash.
         *
         * @param enable if show the dialog
         * @return builder
         */
        public Builder enableDebugExceptionDialog(boolean enable) {
            this.isDebugExceptionDialogEnable = enable;
            return this;
        }

        /**
         * Each call wraps the same Builder, so every ExtraInfo built from one Builder shares all
         * its values.
         */
        public ExtraInfo build() {
            return new ExtraInfo(this);
        }
    }
}
