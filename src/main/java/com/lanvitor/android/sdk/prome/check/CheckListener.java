/*
 * Exactly one of these is called for each check: an upgrade, no upgrade, or failure.
 */
package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * The outcome of one upgrade check, as a policy reports it on the main thread.
 */
public interface CheckListener {

    void hasUpgrade(UpgradeInfo upgradeInfo);

    void noUpgrade();

    void checkFailed();
}
