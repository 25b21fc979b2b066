/*
 * Implemented by DefaultPromptHandler, which also supplies the lifecycle callback it needs to know
 * which page is in front.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Application;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Shows what checks and downloads come to (checking, the upgrade offer, no upgrade, failures,
 * network and space problems); Prome registers its lifecycle callback on the application.
 */
public interface PromptHandler {

    void showCheckingPrompt();

    void showUpgradePrompt(UpgradeInfo upgradeInfo);

    void showNoUpgradePrompt();

    void showCheckFailedPrompt();

    void showWifiChangePrompt();

    void showConnectedNetworkErrorPrompt();

    void showNoSpacePrompt();

    /**
     * @param dismiss whether the prompt closes with the message
     */
    void showErrorMsg(String msg, boolean dismiss);

    /**
     * Lets callers avoid stacking a second prompt while one is already open.
     */
    boolean isPrompting();

    Application.ActivityLifecycleCallbacks getLifecycleCallback();
}
