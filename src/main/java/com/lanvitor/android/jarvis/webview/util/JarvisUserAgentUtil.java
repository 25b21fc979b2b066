/*
 * Sets up a user-agent provider once per process and builds the container's user agent by
 * appending the container name, the default config's scheme and a fixed container version to the
 * provider's string.
 */
package com.lanvitor.android.jarvis.webview.util;

import android.app.Application;

import com.lanvitor.android.jarvis.webview.connectors.JarvisWebviewConfig;

import unnamed.UserAgentProvider;

public class JarvisUserAgentUtil {
    private static volatile boolean initialized;

    public static void init(Application application, String appName, String appVersion) {
        // A call with any null argument returns before the flag is set, so a later valid call can
        // still initialise.
        if (application == null || appName == null || appVersion == null) {
            return;
        }

        if (!initialized) {
            initialized = true;
            UserAgentProvider.init(application, appName, appVersion);
        }

    }

    public static String getLanvitorUA() {
        return UserAgentProvider.getUserAgent() + " su_ContainerName/JarvisWebview" +" su_AppScheme/"+ JarvisWebviewConfig.getDefault().getScheme() +" su_ContainerVersion/3.1.36";
    }
}
