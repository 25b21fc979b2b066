/*
 * A read-only bundle of app-level settings: a set of service base addresses, a version string and
 * an app name, built with the nested Builder. Callers set whatever values they have on the
 * Builder, call build(), and read the values back through getters. The built object has no
 * setters, and any value never set stays null. getAppName is the only getter with a fallback.
 */
package com.lanvitor.fengche.lib.base.model;

import android.text.TextUtils;

public class ExtraAppInfo {

    private String baseUrl;
    private String erpUrl;
    private String epcUrl;
    private String unionUrl;
    private String detectingUrl;
    private String auctionUrl;
    private String version;
    private String appName;
    private String auditUrl;
    private String settingUrl;
    private String marketUrl;
    private String qualityUrl;

    /**
     * Copies every Builder field at build time, so later setter calls on the same Builder do not
     * change an instance already built. A new setting must be added to the Builder, copied here
     * and given a getter.
     */
    public ExtraAppInfo(Builder builder){
        this.baseUrl = builder.baseUrl;
        this.erpUrl = builder.erpUrl;
        this.unionUrl = builder.unionUrl;
        this.detectingUrl = builder.detectingUrl;
        this.auctionUrl = builder.auctionUrl;
        this.version = builder.version;
        this.appName = builder.appName;
        this.epcUrl = builder.epcUrl;
        this.auditUrl = builder.auditUrl;
        this.settingUrl = builder.settingUrl;
        this.marketUrl = builder.marketUrl;
        this.qualityUrl = builder.qualityUrl;

    }
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getErpUrl() {
        return erpUrl;
    }

    public String getEpcUrl() {
        return epcUrl;
    }
    public String getUnionUrl() {
        return unionUrl;
    }

    public String getDetectingUrl() {
        return detectingUrl;
    }

    public String getAuctionUrl() {
        return auctionUrl;
    }

    public String getAuditUrl() {
        return auditUrl;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public String getQualityUrl() {
        return qualityUrl;
    }

    /**
     * Returned as given; nothing parses or checks the version string.
     */
    public String getVersion() {
        return version;
    }

    public String getAppName() {
        // TextUtils.isEmpty is true both for null and for a zero-length string, so either gives
        // "dfc". A string of spaces is returned unchanged.
        if(TextUtils.isEmpty(appName)){
            return "dfc";
        }
        return appName;
    }

    /**
     * Each setter returns this so that calls can be chained. Setting the same value twice keeps
     * the last one, and null is accepted.
     */
    public static class Builder{
        private String baseUrl;
        private String erpUrl;
        private String unionUrl;
        private String detectingUrl;
        private String auctionUrl;
        private String version;
        private String appName;
        private String epcUrl;
        private String auditUrl;
        private String settingUrl;
        private String marketUrl;
        private String qualityUrl;

        public Builder setUnionUrl(String unionUrl){
            this.unionUrl = unionUrl;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setErpUrl(String erpUrl) {
            this.erpUrl = erpUrl;
            return this;
        }

        public Builder setDetectingUrl(String detectingUrl) {
            this.detectingUrl = detectingUrl;
            return this;
        }

        public Builder setAuctionUrl(String auctionUrl) {
            this.auctionUrl = auctionUrl;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setEpcUrl(String epcUrl) {
            this.epcUrl = epcUrl;
            return this;
        }
        public Builder setAuditUrl(String auditUrl) {
            this.auditUrl = auditUrl;
            return this;
        }
        public Builder setSettingUrl(String settingUrl) {
            this.settingUrl = settingUrl;
            return this;
        }
        public Builder setMarketUrl(String marketUrl) {
            this.marketUrl = marketUrl;
            return this;
        }

        public Builder setQualityUrl(String qualityUrl) {
            this.qualityUrl = qualityUrl;
            return this;
        }
        
        /**
         * Can be called more than once; each call returns a new ExtraAppInfo holding the Builder's
         * values at that moment.
         */
        public ExtraAppInfo build(){
            return new ExtraAppInfo(this);
        }
    }

}
