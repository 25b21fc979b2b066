/*
 * Holds the image resource and text shown for an empty message tab, with defaults that the Builder
 * can override.
 */
package com.lanvitor.sysmsglib;

import android.support.annotation.DrawableRes;

public class UiConfig {

    private int emptyImgId = R.drawable.empty_image_common;
    private String emptyTxt = "您还没有收到此类消息~";

    private UiConfig() {
    }

    public int getMsgTabEmptyImgId() {
        return emptyImgId;
    }

    public String getMsgTabEmptyTxt() {
        return emptyTxt;
    }

    public static class Builder {
        /**
         * The Builder writes straight into this one instance and build returns that same instance,
         * so setters called after build still change the returned config.
         */
        private final UiConfig config = new UiConfig();

        public Builder setMsgTabEmptyImgId(@DrawableRes int imgId) {
            config.emptyImgId = imgId;
            return this;
        }

        public Builder setMsgTabEmptyTxt(String txt) {
            config.emptyTxt = txt;
            return this;
        }

        public UiConfig build() {
            return config;
        }
    }
}
