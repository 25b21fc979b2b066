/*
 * String keys for the splash module: three statistic event names (exposure, link click, skip) and
 * a key for the host URL.
 */
package com.lanvitor.android.sdk.splash.common;

public class SplashConstant {

    public static final String STAT_SPLASH_SHOW = "SPLASH_SHOW";//启动页曝光
    public static final String STAT_SPLASH_CLICK_DETAIL = "SPLASH_CLICK_DETAIL";//启动页跳转链接点击
    public static final String STAT_SPLASH_SKIP_COUNTDOWN = "SPLASH_SKIP_COUNTDOWN";//启动页跳过

    public static final String HOST_URL_PIEBRIDGE = "HOST_URL_PIEBRIDGE";

}
