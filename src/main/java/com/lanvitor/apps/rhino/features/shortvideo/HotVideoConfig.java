/*
 * A single mutable static, initialised from the build's APP_NAME; anything may reassign it before
 * a request reads it.
 */
package com.lanvitor.apps.rhino.features.shortvideo;

import com.lanvitor.apps.rhino.BuildConfig;

/**
 * Settings of the short-video screens: the app the video server answers for (sent as appType).
 */
public class HotVideoConfig {
    public static String appType = BuildConfig.APP_NAME;
}
