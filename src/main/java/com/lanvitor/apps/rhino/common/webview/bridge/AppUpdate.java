/*
 * Handler for the appUpdate route: starts the upgrade check through Prome.checkUpgrade.
 */
package com.lanvitor.apps.rhino.common.webview.bridge;

import com.lanvitor.android.sdk.prome.Prome;

/**
 * Route appUpdate (a web page's "check for an upgrade"): asks the upgrade server, which prompts when a
 * newer version is published.
 */
public class AppUpdate {

    public static void startAppUpdate() {
        Prome.checkUpgrade();
    }
}
