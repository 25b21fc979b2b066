/*
 * Builds a new BaseUrlSelector on each call, using the msgCenter entry of SCConfig's host map as
 * its custom URL.
 */
package com.lanvitor.msgcenter;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

/**
 * The message center back-end (push registrations, system messages): its base URL is the host
 * config's "msgCenter" host, for every build type.
 */
public final class MsgCenter {

    private static final String HOST_KEY = "msgCenter";

    private MsgCenter() {
    }

    public static BaseUrlSelector getBaseUrlSelector() {
        // The host map is read at call time, so a map without the key passes null to setCustomUrl.
        return new BaseUrlSelector.Builder()
                .setCustomUrl(SCConfig.with().getHostMap().get(HOST_KEY))
                .build();
    }
}
