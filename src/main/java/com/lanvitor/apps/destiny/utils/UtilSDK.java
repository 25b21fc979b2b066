/*
 * Gives the destiny utilities the app context held by IOTBase, and the build's debug flag from the
 * rhino BuildConfig.
 */
package com.lanvitor.apps.destiny.utils;

import android.content.Context;

import com.lanvitor.android.sdk.libbase.IOTBase;
import com.lanvitor.apps.rhino.BuildConfig;

/**
 * What the destiny utilities read of the app: its context (the one IOTBase holds from the start) and
 * whether the build is a debug one (their logs are written only then).
 */
public class UtilSDK {

    public static Context getContext() {
        return IOTBase.getContext();
    }

    public static boolean isDEBUG() {
        return BuildConfig.DEBUG;
    }
}
