/*
 * Describes a title bar style as a Serializable value: a background color, a primary color,
 * translucent and enabled flags, and three nested modes for the bottom divider, the progress
 * indicator and inversion. Each nested mode pairs an enable flag with a color string and is itself
 * Serializable, so the whole tree serializes together. The flags are Boolean objects, so each can
 * be true, false or null when not set.
 */
package com.lanvitor.android.jarvis.webview.bridge.model.navigation;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 导航栏配置
 *
 */
@Keep
public final class TitleBarStyleBean implements Serializable {

    private String bgColor;
    /**
     * Null when absent, so reading getBottomDividerMode().getEnable() needs a null check on the
     * mode object before the flag, since either level can be null.
     */
    private BottomDividerMode bottomDividerMode;
    private Boolean translucentMode;
    private ProgressMode progressMode;
    private InvertMode invertMode;
    /**
     * Stored as a plain string; no color format is parsed or checked here.
     */
    private String primaryColor;
    private Boolean enable;

    public static class ProgressMode implements Serializable {
        private Boolean enable;
        private String color;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Has the same two fields as ProgressMode but is a separate type, so one cannot be passed
     * where the other is expected.
     */
    public static class BottomDividerMode implements Serializable {
        private Boolean enable;
        private String color;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public static class InvertMode implements Serializable {
        private Boolean enable;
        private String color;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public BottomDividerMode getBottomDividerMode() {
        return bottomDividerMode;
    }

    public void setBottomDividerMode(BottomDividerMode bottomDividerMode) {
        this.bottomDividerMode = bottomDividerMode;
    }

    public Boolean getTranslucentMode() {
        return translucentMode;
    }

    public void setTranslucentMode(Boolean translucentMode) {
        this.translucentMode = translucentMode;
    }

    public ProgressMode getProgressMode() {
        return progressMode;
    }

    public void setProgressMode(ProgressMode progressMode) {
        this.progressMode = progressMode;
    }

    public InvertMode getInvertMode() {
        return invertMode;
    }

    public void setInvertMode(InvertMode invertMode) {
        this.invertMode = invertMode;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    /**
     * Returns the boxed flag; writing if (bean.getEnable()) throws NullPointerException on
     * unboxing when the flag was never set, so compare with Boolean.TRUE instead.
     */
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
