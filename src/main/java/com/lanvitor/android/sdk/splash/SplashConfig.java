/*
 * Holds splash screen settings that are built through the nested Builder. The Builder starts from
 * defaults, and its logo setters ignore non-positive sizes and margins. build() copies every
 * builder field into a new SplashConfig. After that, only appLogo can be changed. Two getters
 * convert the stored time values to milliseconds: the wait time from seconds and the update
 * interval from minutes.
 */
package com.lanvitor.android.sdk.splash;

import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;

public class SplashConfig {

    public static final String APP_NAME_DFC = "dfc";

    private int appLogo;

    private boolean enableBackgroundStart;
    private SplashHostInterface splashHostInterface;
    private SplashManager splashManager;

    /**
     * Stored in seconds, and this initializer is replaced by the builder's value.
     */
    private double waitRequestTime = 0.7;
    /**
     * Stored in minutes, and getRegularlyUpdateTime multiplies it by 60000.
     */
    private long regularlyUpdateTime = 30;
    private long enableInit = 30;

    private boolean enableInitVerifySplashInfo = false;
    private boolean enableBackgroundVerifySplashInfo = true;

    private int theme;
    private int logoHeight;
    private int logoWidth;
    private int logoMarginBottom;
    private int logoMarginTop;
    private int logoBackgroundHeight;


    /**
     * Cannot be called from outside, so instances are made from a Builder.
     */
    private SplashConfig() {

    }

    /**
     * Copies all fields, so later builder changes do not affect this instance. The interface and
     * manager objects are still shared by reference.
     */
    public SplashConfig(Builder builder) {
        this.appLogo = builder.appLogo;
        this.enableBackgroundStart = builder.enableBackgroundStart;
        this.splashHostInterface = builder.splashHostInterface;
        this.splashManager = builder.splashManager;
        this.waitRequestTime = builder.waitRequestTime;
        this.regularlyUpdateTime = builder.regularlyUpdateTime;
        this.enableInitVerifySplashInfo = builder.enableInitVerifySplashInfo;
        this.enableBackgroundVerifySplashInfo = builder.enableBackgroundVerifySplashInfo;
        this.theme = builder.theme;
        this.logoHeight = builder.logoHeight;
        this.logoWidth = builder.logoWidth;
        this.logoMarginBottom = builder.logoMarginBottom;
        this.logoMarginTop = builder.logoMarginTop;
        this.logoBackgroundHeight = builder.logoBackgroundHeight;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isEnableBackgroundStart() {
        return enableBackgroundStart;
    }

    public SplashHostInterface getSplashHostInterface() {
        return splashHostInterface;
    }

    public SplashManager getSplashManager() {
        return splashManager;
    }

    /**
     * The fraction is truncated. The default 0.7 gives 700, and 0.0015 gives 1.
     */
    public long getWaitRequestTime() {
        return (long) (waitRequestTime * 1000);
    }

    /**
     * The default of 30 gives 30 * 60 * 1000 = 1,800,000 ms. The multiplication runs in long.
     */
    public long getRegularlyUpdateTime() {
        return regularlyUpdateTime * 60 * 1000;
    }

    public boolean isEnableInitVerifySplashInfo() {
        return enableInitVerifySplashInfo;
    }

    public boolean isEnableBackgroundVerifySplashInfo() {
        return enableBackgroundVerifySplashInfo;
    }

    /**
     * Returns -1 when the builder's setSplashTheme was never called.
     */
    public int getSplashTheme() {
        return this.theme;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoMarginBottom() {
        return logoMarginBottom;
    }

    public int getLogoMarginTop() {
        return logoMarginTop;
    }

    public int getLogoBackgroundHeight() {
        return logoBackgroundHeight;
    }

    /**
     * Defaults are: background start on, logo background height 126, wait 0.7 s, update interval
     * 30 min, init verification off, background verification on, and theme -1. Logo size and
     * margins stay 0 until positive values are given.
     */
    public static class Builder {
        private int appLogo;
        private boolean enableBackgroundStart = true;
        private SplashHostInterface splashHostInterface;
        private SplashManager splashManager;
        private int theme = -1;

        private int logoBackgroundHeight = 126;
        private int logoMarginBottom;
        private int logoMarginTop;
        private int logoWidth;
        private int logoHeight;

        private double waitRequestTime = 0.7;
        private long regularlyUpdateTime = 30;

        private boolean enableInitVerifySplashInfo = false;
        private boolean enableBackgroundVerifySplashInfo = true;

        public Builder appLogo(int appLogo) {
            this.appLogo = appLogo;
            return this;
        }

        /**
         * The logo resource is always replaced. Width and height are each applied only when
         * positive, so 0 or a negative value keeps the earlier value for that dimension.
         */
        public Builder appLogo(int appLogo, int logoWidth, int logoHeigth) {
            this.appLogo = appLogo;
            if (logoWidth > 0){
                this.logoWidth = logoWidth;
            }

            if (logoHeigth > 0){
                this.logoHeight = logoHeigth;
            }

            return this;
        }

        /**
         * Non-positive values are ignored rather than resetting the margin, so a margin that has
         * been set cannot be brought back to 0 through this method.
         */
        public Builder appLogoMarginBottom(int logoMarginBottom) {

            if (logoMarginBottom > 0){
                this.logoMarginBottom = logoMarginBottom;
            }

            return this;
        }

        public Builder appLogoMarginTop(int logoMarginTop) {

            if (logoMarginTop > 0) {
                this.logoMarginTop = logoMarginTop;
            }

            return this;
        }

        /**
         * Passing 0 or less leaves the current height, which is 126 by default.
         */
        public Builder appLogoBackgroundHeight(int logoBackgroundHeight) {
            if (logoBackgroundHeight > 0) {
                this.logoBackgroundHeight = logoBackgroundHeight;
            }
            return this;
        }


        public Builder enableBackgroundStart(boolean enableBackgroundStart) {
            this.enableBackgroundStart = enableBackgroundStart;
            return this;
        }

        public Builder setSplashHostInterface(SplashHostInterface splashHostInterface) {
            this.splashHostInterface = splashHostInterface;
            return this;
        }

        public Builder setSplashManager(SplashManager splashManager) {
            this.splashManager = splashManager;
            return this;
        }

        /**
         * Takes seconds as a double and does no range check.
         */
        public Builder setWaitRequestTime(double waitTime) {
            this.waitRequestTime = waitTime;
            return this;
        }

        /**
         * Takes minutes, and the int widens to long here.
         */
        public Builder setScheduleUpdateTime(int scheduleUpdateTime) {
            this.regularlyUpdateTime = scheduleUpdateTime;
            return this;
        }

        public Builder setSplashTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder enableInitVerifySplashInfo(boolean enableInitVerifySplashInfo) {
            this.enableInitVerifySplashInfo = enableInitVerifySplashInfo;
            return this;
        }


        public Builder enableBackgroundVerifySplashInfo(boolean enableBackgroundVerifySplashInfo) {
            this.enableBackgroundVerifySplashInfo = enableBackgroundVerifySplashInfo;
            return this;
        }

        /**
         * Each call makes a separate SplashConfig from the builder's current values.
         */
        public SplashConfig build() {
            return new SplashConfig(this);
        }
    }
}
